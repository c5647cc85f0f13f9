package co.welvatra.logic.web.social;

import android.content.Context;
import android.os.Bundle;

import co.welvatra.authentication.AuthContract;
import co.welvatra.utils.WelvatraException;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Handles Google Play Services login callbacks
 */
public final class GoogleSignInHandler implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    public final GoogleApiClient client;
    public AuthContract.View callback;
    public AuthContract.Presenter authHandler;
    /**
     * Only the context constructor sets this. onConnected uses it to choose between signing out
     * and clearing the default account.
     */
    private boolean      firstConnect = false;
    /** Set while the client reconnects after clearing the default account; that connect clears nothing. */
    private boolean      reconnecting = false;

    /**
     * connects a client without callback which signs out of Google on its first connect
     * @param context client context
     */
    public GoogleSignInHandler(final Context context)
    {
        firstConnect = true;
        final GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        client = new GoogleApiClient.Builder(context).addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions).addConnectionCallbacks(this).build();
        // Connected here explicitly because this client is not auto-managed by an activity.
        client.connect();
    }

    /**
     * init of handler component for given callback output port
     * @param callback on connect listener
     * @param authHandler authentication control
     * @param token server client id used to request an id token from google
     */
    public GoogleSignInHandler(final AuthContract.View callback,
                               final AuthContract.Presenter authHandler, final String token)
    {
        this.callback = callback;
        this.authHandler = authHandler;

        // Unlike the context constructor, this asks for an id token issued for the given server
        // client id, as well as the email.
        final GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(token).requestEmail().build();

        // enableAutoManage ties connect and disconnect to the activity's lifecycle and routes
        // unresolved connection failures to this listener, so connect() is not called here.
        client = new GoogleApiClient.Builder(callback.getFragmentActivity())
                .enableAutoManage(callback.getFragmentActivity(),
                        this).addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .addConnectionCallbacks(this)
                .build();
    }

    public void disconnect()
    {
        // The call is skipped when the client is not connected, so calling disconnect twice does
        // nothing the second time.
        if (client.isConnected())
            client.disconnect();
    }

    @Override
    public void onConnectionSuspended(final int i)
    {
        // NO OP
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult)
    {
        // The error code and message are logged at level 4 before the error is raised to the
        // callback with the same message.
        authHandler.getLogger().logWithStack("getErrorCode=" + connectionResult.getErrorCode(), 4);
        authHandler.getLogger().logWithStack("getErrorMessage=" + connectionResult.getErrorMessage(), 4);
        callback.onError(WelvatraException.newServerError(connectionResult.getErrorMessage()));
    }

    @Override
    public void onConnected(final Bundle bundle)
    {
        // on first connect, sign-out user from Google Play Services and disconnect,
        // otherwise clear the default account and reconnect, except on the connect this brings
        if (firstConnect)
        {
            // Cleared before signing out so any later connection takes the reconnect branch
            // instead of signing out again.
            firstConnect = false;
            Auth.GoogleSignInApi.signOut(client).setResultCallback
                    (new ResultCallback<Result>()
                     {
                         @Override
                         public void onResult(final Result result)
                         {
                             disconnect();
                         }
                     });
        }
        else if (!reconnecting)
        {
            // Dropping the default account and reconnecting makes the next sign-in ask which
            // Google account to use, instead of reusing the last one.
            reconnecting = true;
            client.clearDefaultAccountAndReconnect();
        }
        else
            reconnecting = false;
    }
}
