// Stand-in for Twitter Kit's TwitterCore (Twitter Kit, not served here).
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    /** No session is kept, so there is nothing to clear. */
    public void logOut() {
    }
}
