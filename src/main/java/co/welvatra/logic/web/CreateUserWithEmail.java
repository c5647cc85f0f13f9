package co.welvatra.logic.web;

import io.reactivex.SingleEmitter;

public final class CreateUserWithEmail implements CloudApi.ApiCall {
    private final CloudApi service;
    private final String email;
    private final String password;

    /**
     * Create user in firebase auth
     */
    @Override
    public final void perform(final SingleEmitter callback) {
        service.auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new HandleAuthResult(service, callback));
    }

    public CreateUserWithEmail(CloudApi service, String email, String password) {
        this.service = service;
        this.email = email;
        this.password = password;
    }
}
