// Stand-in for Twitter Kit's AccountService (Twitter Kit, not served here; the REST API needs the
// network).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;

public interface AccountService {
    Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus);
}
