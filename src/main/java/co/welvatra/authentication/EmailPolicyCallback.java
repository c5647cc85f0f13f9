package co.welvatra.authentication;

/**
 * Holds the typed email and password until the policy is accepted. Only onAgree starts the
 * sign-up, through the activity's presenter.
 */
final class EmailPolicyCallback implements PrivacyPolicyDialog.PolicyAcceptCallback {
    private final AuthActivity activity;
    private final String email;
    private final String password;

    EmailPolicyCallback(final AuthActivity activity, final String email, final String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onAgree() {
        activity.presenter.registerWithEmail(activity, email, password);
    }
}
