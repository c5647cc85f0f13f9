// Stand-in for Twitter Kit's TwitterApiClient (Twitter Kit, not served here; the REST API needs the
// network): verifying the credentials answers, on the main thread, with the session's user.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import retrofit2.Call;

public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService() {
            @Override
            public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus) {
                return new Call<User>() {
                    @Override
                    public void enqueue(final Callback<User> callback) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Always succeeds, ignoring both flags, where Twitter's API fails
                                // for revoked credentials; the User holds only the session's id.
                                callback.success(new Result<>(new User(session.getUserId())));
                            }
                        });
                    }
                };
            }
        };
    }
}
