/*
 * Hosts the sign-in flow: the welcome fragment, and on request a LoginFragment, forward user
 * actions through AuthFragmentListener to the presenter, which answers through AuthContract.View.
 * The Google client is connected in onStart and signed out in onStop, and the presenter is stopped
 * in onDestroy. Activity results go on to the presenter. New accounts, by email or from an unknown
 * social account, are created only after the policy dialog is accepted. A loaded user is stored in
 * the session, and the task is replaced by Home or onboarding.
 */
package co.welvatra.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import co.welvatra.R;
import co.welvatra.home.HomeActivity;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.social.AuthProvider;
import co.welvatra.onboarding.OnBoardingActivity;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.FragmentTransactions;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.WelvatraException;

import com.google.firebase.auth.AuthCredential;

/**
 * Sign-in screen: the welcome carousel with the social buttons, then the email form.
 */
public class AuthActivity extends BaseActivity implements AuthContract.View, AuthFragmentListener {
    AppPreferences session;
    AuthContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        MyApp.getInstance().component.inject(this);
        presenter = new AuthPresenter();
        // Only on a fresh start: after recreation the fragment manager restores the welcome
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransactions.addFragment(getSupportFragmentManager(), WelcomeFragment.newInstance(),
                    null, R.id.auth__container, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.connectGoogleClient();
    }

    @Override
    protected void onStop() {
        presenter.signOutGoogle();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter unfiltered; the social sign-in calls pass this
        // activity, so screens started through it answer here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    // AuthFragmentListener

    @Override
    public void onTwitterLoginRequested() {
        presenter.loginWithTwitter(this);
    }

    @Override
    public void onFacebookLoginRequested() {
        presenter.loginWithFacebook(this);
    }

    @Override
    public void onGoogleLoginRequested() {
        presenter.loginWithGoogle(this);
    }

    @Override
    public void onEmailLoginRequested() {
        // The last argument true puts it on the back stack, so Back returns to the welcome screen;
        // false opens the sign-in mode.
        FragmentTransactions.addFragment(getSupportFragmentManager(), LoginFragment.newInstance(false),
                null, R.id.auth__container, true);
    }

    @Override
    public void onRegisterRequested() {
        // true opens the same form in registration mode.
        FragmentTransactions.addFragment(getSupportFragmentManager(), LoginFragment.newInstance(true),
                null, R.id.auth__container, true);
    }

    @Override
    public void onEmailSignInRequested(String email, String password) {
        presenter.signInWithEmail(this, email, password);
    }

    /** A new account is created once the policies are accepted. */
    @Override
    public void onEmailSignUpRequested(String email, String password) {
        // Nothing is sent until the user agrees; the callback is given the email and password for
        // that step.
        showPolicyDialog(new EmailPolicyCallback(this, email, password));
    }

    // AuthContract.View

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public void onUserLoaded(UserModel user) {
        session.setUser(user);
        Intent intent = new Intent(this, session.isOnboardingComplete() ? HomeActivity.class : OnBoardingActivity.class);
        // NEW_TASK with CLEAR_TASK removes this screen and everything under it, so Back from the
        // next screen leaves the app instead of returning to sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(WelvatraException e) {
        // 9: the user cancelled the provider's sign-in screen.
        if (e.code == 9) e.resMessage = R.string.auth_sign_in_cancelled;
        showError(e);
    }

    /** Fired when the social account is new (no sign-in methods): it is created after consent. */
    @Override
    public void onAccountNotFound(String email, AuthCredential credential, AuthProvider provider) {
        showPolicyDialog(new CredentialPolicyCallback(this, email, credential, provider));
    }

    /**
     * Each call builds a new dialog; the EULA and privacy links are bound to this activity, and
     * the accept callback decides which account is created.
     */
    private void showPolicyDialog(PrivacyPolicyDialog.PolicyAcceptCallback acceptCallback) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
        dialog.acceptCallback = acceptCallback;
        dialog.eulaCallback = new EulaClickCallback(this);
        dialog.policyCallback = new PrivacyClickCallback(this);
        showDialog(dialog);
    }
}
