// Stand-in for Twitter Kit's User model (Twitter Kit, not served here).
package com.twitter.sdk.android.core.models;

public class User {
    public final long id;

    public User(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
