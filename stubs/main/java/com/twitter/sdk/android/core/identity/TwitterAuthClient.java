// Stand-in for Twitter Kit's TwitterAuthClient (Twitter Kit, not served here; authorization needs
// the network). The authorize intent starts nothing real: whoever runs the app answers it through
// the activity result (request code 140), and the account is the email in the system property
// "welvatra.twitter.account" at that time. With the property unset or empty the authorization
// fails as cancelled. The user id is a number made from the email, and the email request answers
// the account's email on the main thread.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.Locale;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent("com.twitter.sdk.android.core.identity.STAND_IN_AUTHORIZE"), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        if (requestCode != REQUEST_CODE || callback == null)
            return;
        pending = null;
        // resultCode and data go unread: the account comes from the property alone, where Twitter
        // Kit reads the session from the result intent.
        String email = System.getProperty("welvatra.twitter.account", "").trim();
        if (email.isEmpty()) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        long userId = email.toLowerCase(Locale.ROOT).hashCode() & 0x7fffffffL;
        callback.success(new Result<>(new TwitterSession(
                new TwitterAuthToken("twitter:" + email, "twitter-secret:" + email), userId)));
    }

    public void requestEmail(TwitterSession session, final Callback<String> callback) {
        String token = session.getAuthToken().token;
        // Never fails; Twitter Kit's request asks Twitter and fails when the app lacks email
        // access.
        final String email = token.substring(token.indexOf(':') + 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(email));
            }
        });
    }
}
