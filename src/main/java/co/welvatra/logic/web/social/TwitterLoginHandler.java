package co.welvatra.logic.web.social;

import android.os.Handler;

import co.welvatra.authentication.AuthContract;
import co.welvatra.utils.WelvatraException;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Handles twitter login callbacks
 */

public final class TwitterLoginHandler
{
    public AuthContract.View  callback;
    AuthContract.Presenter authHandler;
    /**
     * public: shared w/ TwitterAuthCallback class
     * The "Twitter" client instance for Auth Before Firebase
     */
    public TwitterAuthClient twitterClient;

    /**
     * init of handler component for given callback output port
     * @param callback object to notify on twitter auth success or failure
     * @param authHandler object to assist twitter sign-in operation
     */
    public TwitterLoginHandler(final AuthContract.View callback, final AuthContract.Presenter authHandler)
    {
        this.callback = callback;
        this.authHandler = authHandler;
        // One client per handler. The auth callback uses this field to request the user's email.
        twitterClient = new TwitterAuthClient();
    }

    public TwitterLoginHandler()
    {
    }

    final void postError(final WelvatraException exception)
    {
        // deliver the error to the callback after a short delay
        new Handler().postDelayed(new DelayedErrorRunnable(this, exception), 300);
    }
}
