// Stand-in for the Facebook SDK's AccessToken (Facebook SDK, not served here). The stand-in's
// token is "facebook:" + the account's email.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
