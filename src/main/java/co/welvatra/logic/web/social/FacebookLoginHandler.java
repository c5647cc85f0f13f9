package co.welvatra.logic.web.social;

import android.os.Bundle;

import co.welvatra.authentication.AuthContract;
import co.welvatra.utils.WelvatraException;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Handles facebook login callbacks
 */
public final class FacebookLoginHandler implements FacebookCallback<LoginResult>
{
    /**
     * facebook callback manager
     */
    public CallbackManager callbackManager;
    public AuthContract.View     callback;
    AuthContract.Presenter        authHandler;

    /**
     * init of handler component for given callback output port
     * @param callback object to notify on facebook auth success or failure
     * @param authHandler object to assist facebook sign-in operation
     */
    public FacebookLoginHandler(final AuthContract.View callback,
                                final AuthContract.Presenter authHandler)
    {
        this.callback = callback;
        this.authHandler = authHandler;
        // The manager must exist before it is registered, and activity results must be forwarded
        // to it, or none of the callbacks below ever fire.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    /**
     * Leaves callback, authHandler and callbackManager null, so an instance built this way must
     * not receive login callbacks.
     */
    public FacebookLoginHandler()
    {
    }

    /**
     * log out the current user
     */
    public static void logOut()
    {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onSuccess(final LoginResult loginResult)
    {
        final AccessToken accessToken = loginResult.getAccessToken();

        // request the profile fields of the logged in user
        final GraphRequest request = GraphRequest.newMeRequest
                (accessToken, new FacebookProfileCallback(this, accessToken));
        final Bundle          parameters = new Bundle();
        // Only these fields come back in the Graph response. The profile callback reads email and
        // id from them.
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel()
    {
        callback.onError(new WelvatraException(9, "facebook auth canceled"));
    }

    @Override
    public void onError(final FacebookException exception)
    {
        // A null exception still reaches the callback, as the default server error.
        if (exception != null)
            callback.onError(new WelvatraException(0, exception.getMessage()));
        else
            callback.onError(WelvatraException.newDefaultServerError());
    }

}
