/*
 * Signs in with email and password through the auth instance held by the shared api. perform emits
 * nothing itself: the emitter goes, with the api, to AuthUserCallbackListener, which is attached
 * to the sign-in's completion.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

public final class EmailSignInTask implements CloudApi.ApiCall<UserModel> {

    private final CloudApi api;

    private final String email;

    private final String password;

    @Override
    public final void perform(SingleEmitter<UserModel> emitter) {
        api.auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new AuthUserCallbackListener(api, emitter));
    }

    public EmailSignInTask(CloudApi api, String email, String password) {
        this.api = api;
        this.email = email;
        this.password = password;
    }
}
