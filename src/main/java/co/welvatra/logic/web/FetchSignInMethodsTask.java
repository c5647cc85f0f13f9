/*
 * Looks up the sign-in methods registered for an email and attaches SignInMethodsListener to that
 * lookup's completion. perform emits nothing itself: the emitter travels on to that listener
 * together with the email, password and credential.
 */
package co.welvatra.logic.web;

import com.google.firebase.auth.AuthCredential;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

public final class FetchSignInMethodsTask implements CloudApi.ApiCall<UserModel> {

    private final CloudApi api;

    private final String email;

    private final String password;

    private final AuthCredential credential;

    @Override
    public final void perform(SingleEmitter<UserModel> emitter) {
        api.auth.fetchSignInMethodsForEmail(email).addOnCompleteListener(new SignInMethodsListener(api, emitter, email, password, credential));
    }

    public FetchSignInMethodsTask(CloudApi api, String email, String password, AuthCredential credential) {
        this.api = api;
        this.email = email;
        this.password = password;
        this.credential = credential;
    }
}
