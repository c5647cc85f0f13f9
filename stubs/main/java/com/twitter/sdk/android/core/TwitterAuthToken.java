// Stand-in for Twitter Kit's TwitterAuthToken (Twitter Kit, not served here). The stand-in's token
// is "twitter:" + the account's email and its secret "twitter-secret:" + the email.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
