package co.welvatra.authentication;

/**
 * Must be implemented by the activity hosting WelcomeFragment; onAttach throws otherwise.
 */
interface AuthFragmentListener {
    void onTwitterLoginRequested();

    void onEmailSignInRequested(final String mEmail, final String mPassword);
    void onEmailSignUpRequested(final String mEmail, final String mPassword);
    void onFacebookLoginRequested();

    void onGoogleLoginRequested();

    void onEmailLoginRequested();
    void onRegisterRequested();
}
