/*
 * The host activity implements these callbacks; WelcomeFragment requires its context to implement
 * them and forwards its four login buttons here.
 */
package co.welvatra.authentication;

interface AuthFragmentListener {
    void onTwitterLoginRequested();

    void onEmailSignInRequested(String email, String password);
    void onEmailSignUpRequested(String email, String password);
    void onFacebookLoginRequested();

    void onGoogleLoginRequested();

    void onEmailLoginRequested();
    void onRegisterRequested();
}
