/*
 * Defines how the auth screen and its presenter talk to each other. The presenter runs sign-in,
 * registration and third-party logins, and reports back through View: onUserLoaded on success,
 * onError on failure, and onAccountNotFound when a credential sign-in finds no account.
 * EmailValidationView is a separate callback pair for the password-reset email check.
 */
package co.welvatra.authentication;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.social.AuthProvider;
import co.welvatra.utils.ActivityView;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.Stoppable;

import com.google.firebase.auth.AuthCredential;

public interface AuthContract {

    /**
     * Implemented by the auth activity. showProgress and showProgressMessage, used by the
     * presenter, come from ActivityView.
     */
    interface View extends ActivityView {

        /**
         * The presenter uses this to read strings, start Google sign-in for a result, and pass a
         * context to user loading and migration.
         */
        FragmentActivity getFragmentActivity();

        void onUserLoaded(UserModel user);
        void onError(WelvatraException e);

        /**
         * Called by AuthPresenter.signInWithCredential when no account has that email (code 22). It
         * passes back the same email, credential and provider it was given.
         */
        void onAccountNotFound(String email, AuthCredential credential, AuthProvider provider);
    }

    interface Presenter extends Stoppable{

        void connectGoogleClient();

        void signOutGoogle();

        /**
         * The activity forwards its results here. The presenter sends request code 0 to Google and
         * the Twitter codes to Twitter, and passes anything left over to Facebook.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void signInWithEmail(View view, String email, String password);

        void signInWithCredential(View view, String email, AuthCredential credential,
                                  AuthProvider provider, String password);

        void registerWithCredential(View view, String email, AuthCredential credential,
                                  AuthProvider provider);

        void registerWithEmail(View view, String email, String password);

        FileLogger getLogger();

        void loginWithTwitter(View view);

        void loginWithFacebook(View view);

        void loginWithGoogle(View view);

        /**
         * Clears only the Twitter and Facebook handlers; the Google handler is kept.
         */
        void resetLoginHelpers();
    }

    interface EmailValidationView extends ActivityView {
        void onEmailValid();
        void onEmailError(WelvatraException e);
    }
}
