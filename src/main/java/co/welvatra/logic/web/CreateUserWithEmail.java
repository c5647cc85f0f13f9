/*
 * Creates a Firebase Auth account from an email and password and hands the asynchronous result to
 * AuthUserListener, which completes the given emitter.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

public final class CreateUserWithEmail implements CloudApi.ApiCall<UserModel> {
    private final CloudApi service;
    private final String email;
    private final String password;

    /**
     * Create user in firebase auth
     */
    @Override
    public final void perform(final SingleEmitter<UserModel> callback) {
        // perform returns at once; the emitter is completed later, only from the listener.
        service.auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new AuthUserListener(service, callback));
    }

    public CreateUserWithEmail(CloudApi service, String email, String password) {
        this.service = service;
        this.email = email;
        this.password = password;
    }
}
