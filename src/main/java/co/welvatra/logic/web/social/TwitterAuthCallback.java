/*
 * Turns a completed Twitter login into a Firebase sign-in or a coded error. success chains three
 * asynchronous callbacks: the email request, account verification, and then signInWithCredential
 * on the handler's presenter. Each callback is nested in the one before it, so a step starts only
 * after the previous one succeeds. Every failure path reports through handler.postError, which
 * delivers to the handler's view after a delay instead of calling the view directly. The handler
 * must be built with its view, presenter and client, because its no-argument constructor leaves
 * them null.
 */
package co.welvatra.logic.web.social;

import co.welvatra.R;
import co.welvatra.utils.WelvatraException;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.TwitterAuthProvider;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public final class TwitterAuthCallback extends Callback<TwitterSession>
{
    /**
     * This is the shared state for every callback here: its twitterClient, authHandler and
     * callback must be set, and postError is the only route errors take.
     */
    final TwitterLoginHandler handler;

    public TwitterAuthCallback(final TwitterLoginHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void success(final Result<TwitterSession> result)
    {
        final TwitterSession session = result.data;

        // Sign-in takes three steps: request the email, verify the account to read its id, then
        // build the Firebase credential from the session's token and secret and sign in.
        handler.twitterClient.requestEmail(session, new Callback<String>()
        {
            @Override
            public void success(final Result<String> result)
            {
                // A null result or a null email both end in the default server error, so sign-in
                // never starts without an email.
                if (result != null)
                {
                    final String email = result.data;
                    if (email != null)
                    {
                        // Verification uses an API client tied to this session, so it reads the
                        // account that just logged in.
                        Twitter.getApiClient(session).getAccountService()
                                .verifyCredentials(true, false).enqueue(new Callback<User>()
                        {
                            @Override
                            public void success(final Result<User> userResult)
                            {
                                // Any exception while building the credential or starting sign-in
                                // becomes the default server error, posted with the same delay as
                                // every other error here.
                                try {
                                    if (userResult.data != null) {
                                        // gets the user's twitter ID
                                        final String userId = String.valueOf(userResult.data.getId());

                                        // The credential comes from the session's token and
                                        // secret, not from anything in userResult.
                                        final AuthCredential credential = TwitterAuthProvider.getCredential(
                                                session.getAuthToken().token,
                                                session.getAuthToken().secret);

                                        handler.authHandler.signInWithCredential(
                                                handler.callback, email, credential, AuthProvider.TWITTER, userId);
                                    }
                                }
                                catch (final Exception e) {
                                    // send a default server error
                                    handler.postError(WelvatraException.newDefaultServerError());
                                }
                            }

                            @Override
                            public void failure(final TwitterException exception)
                            {
                                if (exception != null) {
                                    final String errorMessage = exception.getMessage();

                                    // Messages are matched word for word, ignoring only case. The
                                    // two cancel texts give code 9, the declined-email text gives
                                    // 8, and any other message, such as a network error, gives 0.
                                    // A null exception gives the default server error.
                                    if ("Authorization failed, request was canceled.".equalsIgnoreCase(errorMessage) || "Failed to get authorization, bundle incomplete".equalsIgnoreCase(errorMessage)) {
                                        handler.postError(new WelvatraException(
                                                9, exception.getMessage()));
                                    } else if ("The user chose not to share their email address at this time.".equalsIgnoreCase(errorMessage)) {
                                        handler.postError(new WelvatraException(
                                                8, exception.getMessage()));
                                    } else {
                                        handler.postError(new WelvatraException(
                                                0, exception.getMessage()));
                                    }
                                } else {
                                    handler.postError(WelvatraException.newDefaultServerError());
                                }
                            }
                        });
                    } else {
                        // call some base error
                        handler.postError(WelvatraException.newDefaultServerError());
                    }
                } else {
                    // call some base error
                    handler.postError(WelvatraException.newDefaultServerError());
                }
            }

            @Override
            public void failure(final TwitterException exception) {
                // A failed email request always gives code 8 with the no-email string resource,
                // whatever the exception says.
                handler.postError(new WelvatraException(
                        8, R.string.social_auth_no_email, exception.getMessage()));
            }
        });
    }

    @Override
    public void failure(final TwitterException exception)
    {
        if (exception != null) {
            final String errorMessage = exception.getMessage();

            // This is the same message-to-code mapping as in the verification failure above,
            // applied when the Twitter login itself fails. A cancelled login therefore surfaces as
            // code 9, as on the Facebook path.
            if ("Authorization failed, request was canceled.".equalsIgnoreCase(errorMessage) || "Failed to get authorization, bundle incomplete".equalsIgnoreCase(errorMessage)) {
                handler.postError(new WelvatraException(
                        9, exception.getMessage()));
            } else if ("The user chose not to share their email address at this time.".equalsIgnoreCase(errorMessage)) {
                handler.postError(new WelvatraException(
                        8, exception.getMessage()));
            } else {
                handler.postError(new WelvatraException(
                        0, exception.getMessage()));
            }
        } else { // call some base error
            handler.postError(WelvatraException.newDefaultServerError());
        }
    }
}
