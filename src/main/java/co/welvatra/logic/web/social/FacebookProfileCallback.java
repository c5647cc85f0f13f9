/*
 * Takes the Graph API profile of a Facebook user who has just logged in and passes it to the
 * presenter's sign-in, along with a Firebase credential built from the same access token. A null
 * profile object is reported to the owner's view as error code 8.
 */
package co.welvatra.logic.web.social;

import co.welvatra.utils.WelvatraException;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;

import org.json.JSONObject;

final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback
{
    private final FacebookLoginHandler owner;
    private final AccessToken accessToken;

    FacebookProfileCallback(final FacebookLoginHandler owner, final AccessToken accessToken)
    {
        this.owner = owner;
        this.accessToken = accessToken;
    }

    @Override
    public void onCompleted(final JSONObject object, final GraphResponse response)
    {
        if (object != null)
        {
            // optString returns "" for an absent field, so sign-in may receive an empty email or
            // id rather than null.
            final String email = object.optString("email");

            final String userId = object.optString("id");

            // get facebook credential
            final AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());

            // The FACEBOOK tag tells the presenter which provider this is, because the Twitter
            // path calls the same method.
            owner.authHandler.signInWithCredential(owner.callback, email, credential, AuthProvider.FACEBOOK, userId);
        }
        else
        {
            owner.callback.onError(new WelvatraException(8, "Email not provided"));
        }
    }
}
