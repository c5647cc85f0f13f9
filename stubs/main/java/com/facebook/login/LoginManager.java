// Stand-in for the Facebook SDK's LoginManager (Facebook SDK, not served here; login needs the
// network). The login intent starts nothing real: whoever runs the app answers it through the
// activity result (request code 64206), and the account is the email in the system property
// "welvatra.facebook.account" at that time. With the property unset or empty the login is
// cancelled. The user id is a number made from the email.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.Locale;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // resultCode and data are not read, so a cancelled activity result still logs in
                // when the property holds an email, where the SDK reports a cancel; no current
                // access token is set either.
                String email = System.getProperty("welvatra.facebook.account", "").trim();
                if (email.isEmpty()) {
                    callback.onCancel();
                } else {
                    String userId = String.valueOf(email.toLowerCase(Locale.ROOT).hashCode() & 0x7fffffffL);
                    callback.onSuccess(new LoginResult(new AccessToken("facebook:" + email, userId)));
                }
                return true;
            }
        });
    }

    /**
     * The permissions are ignored, where the SDK asks the user to grant them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.login.STAND_IN_LOGIN"), REQUEST_CODE);
    }

    /** No session is kept, so there is nothing to clear. */
    public void logOut() {
    }
}
