// Stand-in for the Facebook SDK's GraphRequest (Facebook SDK, not served here; the Graph API needs
// the network): only the "me" request, answered on the main thread from the access token with the
// account's id, name (the email's local part) and email, limited to the "fields" parameter.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, where the SDK returns a GraphRequestAsyncTask, and makes no network call.
     */
    public void executeAsync() {
        List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
        String email = accessToken.getToken().substring(accessToken.getToken().indexOf(':') + 1);
        final JSONObject me = new JSONObject();
        try {
            if (fields.contains("id"))
                me.put("id", accessToken.getUserId());
            if (fields.contains("name"))
                me.put("name", email.substring(0, Math.max(0, email.indexOf('@'))));
            if (fields.contains("email"))
                me.put("email", email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
