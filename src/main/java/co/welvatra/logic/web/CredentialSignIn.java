package co.welvatra.logic.web;

import com.google.firebase.auth.AuthCredential;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

/**
 * Helper class to lift intricate details of signing-in with a valid social API's auth credential
 */
public final class CredentialSignIn implements CloudApi.ApiCall<UserModel>
{
    private final CloudApi service;
    private final AuthCredential credential;

    public CredentialSignIn(CloudApi cloudApi, AuthCredential credential)
    {
        this.service = cloudApi;
        this.credential = credential;
    }

    /**
     * Attempts to sign-in user with the provided credentials. The completion listener
     * reports the outcome to the observer.
     * @param observer error observer for this call
     */
    @Override
    public void perform(SingleEmitter<UserModel> observer)
    {
        // Returns right after starting the sign-in. Firebase runs it asynchronously, so the
        // observer is reached only from the completion listener, which fires on success and on
        // failure.
        service.auth.signInWithCredential(credential)
                .addOnCompleteListener(new AuthUserCallbackListener(service, observer));
    }
}
