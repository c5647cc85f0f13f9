// Stand-in for Google Sign-In's GoogleSignInApi (Play services auth, not served here; sign-in needs
// Google Play services and the network). The sign-in intent starts nothing real: whoever runs the
// app answers it through the activity result, and the account is the email in the system property
// "welvatra.google.account" at that time. With the property unset or empty the sign-in is
// cancelled (status 12501). The account's id is a number made from the email and its id token is
// "google:" + email.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

public interface GoogleSignInApi {
    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);

    /** The stand-in's implementation, used by Auth. */
    final class Local implements GoogleSignInApi {
        private static final int SIGN_IN_CANCELLED = 12501;

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // data is not read, so even a cancelled activity result signs in when the property
            // holds an email, where Play services takes the result from data.
            String email = System.getProperty("welvatra.google.account", "").trim();
            if (email.isEmpty())
                return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
            String id = String.valueOf(email.toLowerCase(Locale.ROOT).hashCode() & 0x7fffffffL);
            return new GoogleSignInResult(new GoogleSignInAccount(id, email, "google:" + email), Status.RESULT_SUCCESS);
        }

        /** No account is kept, so signing out only answers success. */
        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<Status>() {
                @Override
                public void setResultCallback(final ResultCallback<? super Status> callback) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(Status.RESULT_SUCCESS);
                        }
                    });
                }
            };
        }
    }
}
