/*
 * Runs the authentication flows for the auth screen. Each network step is an Rx Single that is
 * subscribed on the io scheduler, observed on the ui scheduler and added to the inherited
 * disposables. Email and credential sign-ins then load the user and hand off to UserFetchObserver,
 * which may create and migrate that user; registrations save the user directly and finish in
 * LoginObserver. Third-party logins keep one handler per provider in fields, and onActivityResult
 * uses those fields to route results. checkEmail validates an address before it asks for a
 * password reset.
 */
package co.welvatra.authentication;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;

import co.welvatra.R;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.CredentialSignIn;
import co.welvatra.logic.web.CreateUserWithEmail;
import co.welvatra.logic.web.EmailSignInTask;
import co.welvatra.logic.web.FetchSignInMethodsTask;
import co.welvatra.logic.web.PasswordResetAction;
import co.welvatra.logic.web.social.AuthProvider;
import co.welvatra.logic.web.social.FacebookLoginHandler;
import co.welvatra.logic.web.social.GoogleSignInHandler;
import co.welvatra.logic.web.social.TwitterAuthCallback;
import co.welvatra.logic.web.social.TwitterLoginHandler;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.FormatUtils;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.Collections;
import java.util.List;

public final class AuthPresenter extends BaseInjectable implements AuthContract.Presenter {

    /**
     * Created by loginWithGoogle and reused after that. resetLoginHelpers leaves it set, so
     * connectGoogleClient and signOutGoogle keep acting on it.
     */
    private GoogleSignInHandler googleHelper;
    /**
     * Twitter and Facebook handlers are replaced on every login call and cleared by
     * resetLoginHelpers; while one is set, onActivityResult offers results to it.
     */
    private TwitterLoginHandler twitterHelper;
    private FacebookLoginHandler facebookHelper;

    @Override
    public void connectGoogleClient() {
        if(googleHelper != null) {
            // Does nothing until loginWithGoogle has created the handler and its client.
            googleHelper.client.connect();
        }
    }

    @Override
    public void signOutGoogle() {
        if(googleHelper != null)
            googleHelper.disconnect();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Request code 0 matches the code passed to startActivityForResult in loginWithGoogle.
        // Once the Google handler exists, every code-0 result is taken here and never reaches
        // Twitter or Facebook.
        if(googleHelper != null && requestCode == 0) {
            GoogleSignInHandler google = googleHelper;
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                // The status code and message are logged at level 4 for every readable result,
                // whether it succeeded or failed.
                google.authHandler.getLogger().logWithStack("getStatusCode=" + result.getStatus().getStatusCode(), 4);
                google.authHandler.getLogger().logWithStack("getStatusMessage=" + result.getStatus().getStatusMessage(), 4);
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    // The Google ID token is turned into a Firebase credential; the access-token
                    // argument is null.
                    AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                    // On success, the credential sign-in receives the account email and the Google
                    // account id as its password argument, and it reports to the handler's
                    // callback.
                    google.authHandler.signInWithCredential(google.callback, account.getEmail(), credential, AuthProvider.GOOGLE,
                            account.getId());
                    return;
                }
                Status status = result.getStatus();
                // this status code is reported with its own error code
                if (status.getStatusCode() == 12501) {
                    google.callback.onError(new WelvatraException(9, status.getStatusMessage()));
                    return;
                }
                // Any other failure status is reported as the generic error.
                google.callback.onError(WelvatraException.genericError());
            }
            return;
        }

        if(twitterHelper != null) {
            TwitterLoginHandler twitter = twitterHelper;
            boolean handled;
            // only these request codes belong to the Twitter client
            if (requestCode != 140 && requestCode != twitter.twitterClient.getRequestCode()) {
                handled = false;
            } else {
                twitter.twitterClient.onActivityResult(requestCode, resultCode, data);
                handled = true;
            }
            if (handled)
                return;
        }

        // Facebook's callback manager gets every result not taken above, whatever its request
        // code.
        if(facebookHelper != null)
            facebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // *********************************************************************************************
    //                                          LOGIN OPERATIONS

    @Override
    public void signInWithEmail(AuthContract.View view, final String email, final String password) {
        // Progress is turned on here and turned off by whichever observer ends the chain, on
        // success or on error.
        view.showProgress(true);
        disposables.add(
                webService.execute(new EmailSignInTask(webService, email, password))
                                  .subscribeOn(schedulers.io())
                                  .observeOn(schedulers.ui())
                                  .subscribeWith(new DisposableSingleObserver<UserModel>() {
                    @Override
                    public void onSuccess(final UserModel userModel) {
                        userModel.authProvider = AuthProvider.EMAIL;
                        // The loadUser result is what UserFetchObserver receives. This first
                        // model is kept for its provider and for creating a missing user.
                        disposables.add(webService.loadUser(journeyManager, journeyStore, view.getFragmentActivity())
                                                .subscribeOn(schedulers.io())
                                                .observeOn(schedulers.ui())
                                                .subscribeWith(new UserFetchObserver(AuthPresenter.this, userModel, view)));
                    }

                    @Override
                    public void onError(final Throwable e) {
                        view.showProgress(false);
                        // A null error only hides progress; no error is shown.
                        if (e != null)
                            view.onError(FormatUtils.toWelvatraException(e));
                    }
                })
        );
    }

    @Override
    public void signInWithCredential(
            final AuthContract.View view,
            final String email,
            final AuthCredential credential,
            final AuthProvider provider,
            String password
    ) {
        view.showProgress(true);
        disposables.add(
                webService.execute(new FetchSignInMethodsTask(webService, email, password, credential))
                                  .subscribeOn(schedulers.io())
                                  .observeOn(schedulers.ui())
                                  .subscribeWith(new DisposableSingleObserver<UserModel>() {
                    @Override
                    public void onSuccess(final UserModel userModel) {
                        // The provider and email come from the caller, not from the task result,
                        // so if UserFetchObserver has to save a missing user, it stores them.
                        userModel.authProvider = provider;
                        userModel.email = email;
                        disposables.add(webService.loadUser(journeyManager, journeyStore, view.getFragmentActivity())
                                                .subscribeOn(schedulers.io())
                                                .observeOn(schedulers.ui())
                                                .subscribeWith(new UserFetchObserver(AuthPresenter.this, userModel, view)));
                    }

                    @Override
                    public void onError(final Throwable e) {
                        view.showProgress(false);
                        final WelvatraException welvatraException = FormatUtils.toWelvatraException(e);
                        // Only code 22 is diverted to onAccountNotFound; every other failure goes
                        // to onError.
                        if (welvatraException.code == 22) {
                            view.onAccountNotFound(email, credential, provider);
                        } else {
                            view.onError(welvatraException);
                        }
                    }
                })
        );
    }

    @Override
    public void registerWithCredential(final AuthContract.View view, final String email, final AuthCredential credential, final AuthProvider provider) {
        view.showProgress(true);
        disposables.add(
                webService.execute(new CredentialSignIn(webService, credential))
                                  .subscribeOn(schedulers.io())
                                  .observeOn(schedulers.ui())
                                  .subscribeWith(new DisposableSingleObserver<UserModel>() {
                    @Override
                    public void onSuccess(final UserModel userModel) {
                        userModel.authProvider = provider;
                        userModel.email = email;
                        // The user is flagged as migrated before it is saved; UserFetchObserver
                        // skips migration for any fetched user with this flag set.
                        userModel.migrated = true;
                        // Unlike the sign-in paths, this has no journey save and no migration.
                        // LoginObserver reports the saved user directly.
                        disposables.add(webService.saveUser(userModel)
                                                .subscribeOn(schedulers.io())
                                                .observeOn(schedulers.ui())
                                                .subscribeWith(new LoginObserver(AuthPresenter.this, view)));
                    }

                    @Override
                    public void onError(final Throwable error) {
                        view.showProgress(false);
                        view.onError(FormatUtils.toWelvatraException(error));
                    }
                })
        );
    }

    @Override
    public void registerWithEmail(final AuthContract.View view, final String email, final String password) {
        view.showProgress(true);
        disposables.add(webService.execute(new CreateUserWithEmail(webService, email, password))
                                .subscribeOn(schedulers.io())
                                .observeOn(schedulers.ui())
                                .subscribeWith(new DisposableSingleObserver<UserModel>() {
                    @Override
                    public void onSuccess(final UserModel userModel) {
                        userModel.authProvider = AuthProvider.EMAIL;
                        // Email registration sets the same migrated flag, but it does not set the
                        // email, because the task result supplies it.
                        userModel.migrated = true;
                        disposables.add(webService.saveUser(userModel)
                                                .subscribeOn(schedulers.io())
                                                .observeOn(schedulers.ui())
                                                .subscribeWith(new LoginObserver(AuthPresenter.this, view)));
                    }

                    @Override
                    public void onError(final Throwable e) {
                        view.showProgress(false);
                        if (e != null)
                            view.onError(FormatUtils.toWelvatraException(e));
                    }
                })
        );
    }

    @Override
    public void loginWithTwitter(final AuthContract.View view) {
        // A new handler is built on every call and replaces any earlier one; onActivityResult
        // forwards the Twitter request codes to its client.
        twitterHelper = new TwitterLoginHandler(view, this);
        twitterHelper.twitterClient.authorize(twitterHelper.callback.getFragmentActivity(),
                new TwitterAuthCallback(twitterHelper));
    }

    @Override
    public void loginWithFacebook(final AuthContract.View view) {
        facebookHelper = new FacebookLoginHandler(view, this);
        // Only the email read permission is requested.
        List<String> permissions = Collections.singletonList("email");
        LoginManager.getInstance().logInWithReadPermissions(facebookHelper.callback.getFragmentActivity(), permissions);
    }

    @Override
    public void loginWithGoogle(final AuthContract.View view) {
        // The handler is built once; later calls reuse it along with the view and client id it was
        // created with.
        if(googleHelper == null) {
            googleHelper = new GoogleSignInHandler(
                    view, this, view.getFragmentActivity().getString(R.string.default_web_client_id));
        }

        // Request code 0 here is the value onActivityResult checks to send the result to Google.
        view.getFragmentActivity().startActivityForResult(
                Auth.GoogleSignInApi.getSignInIntent(googleHelper.client), 0);
    }

    @Override
    public FileLogger getLogger() {
        return logger;
    }

    @Override
    public void resetLoginHelpers() {
        // The Google handler is kept so its client can still be connected or signed out.
        twitterHelper = null;
        facebookHelper = null;
    }

    // *********************************************************************************************
    //                                      PASSWORD RESET VALIDATION

    public void checkEmail(final AuthContract.EmailValidationView view, final String email) {

        boolean cancel = false;

        if (TextUtils.isEmpty(email)) {
            view.onEmailError(new WelvatraException(R.string.validation_empty_email));
            cancel = true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email)
                                          .matches()) {
            view.onEmailError(new WelvatraException(R.string.validation_wrong_email));
            cancel = true;
        }

        if (!cancel) {
            view.showProgress(true);
            disposables.add(
                    webService.execute(new PasswordResetAction(webService, email))
                                      .subscribeOn(schedulers.io())
                                      .observeOn(schedulers.ui())
                                      .subscribeWith(new DisposableSingleObserver<Object>() {
                        @Override
                        public void onSuccess(final Object ignored) {
                            view.showProgress(false);
                            view.onEmailValid();
                        }

                        @Override
                        public void onError(final Throwable e) {
                            view.showProgress(false);
                            if (e != null)
                                view.onEmailError(FormatUtils.toWelvatraException(e));
                        }
                    })
            );
        }
    }
}
