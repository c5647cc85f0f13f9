// Stand-in for Twitter Kit's Twitter kit class (Twitter Kit, not served here).
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;

public final class Twitter {
    private Twitter() {
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
