package co.welvatra.authentication;

import co.welvatra.logic.web.social.AuthProvider;

/**
 * Keeps a social credential and its email until the policy is accepted. onAgree then registers with
 * that credential, and the presenter stamps the provider and email onto the resulting user.
 */
final class CredentialPolicyCallback implements PrivacyPolicyDialog.PolicyAcceptCallback {
    private final AuthActivity activity;
    private final String email;
    private final com.google.firebase.auth.AuthCredential credential;
    private final AuthProvider provider;

    CredentialPolicyCallback(
            final AuthActivity activity,
            final String email,
            final com.google.firebase.auth.AuthCredential credential,
            final AuthProvider provider
    ) {
        this.activity = activity;
        this.email = email;
        this.credential = credential;
        this.provider = provider;
    }

    @Override
    public void onAgree() {
        activity.presenter.registerWithCredential(activity, email, credential, provider);
    }
}
