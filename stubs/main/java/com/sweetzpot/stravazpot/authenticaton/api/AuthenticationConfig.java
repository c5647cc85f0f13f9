// Stand-in for StravaZpot's AuthenticationConfig (not served here); it carries nothing.
package com.sweetzpot.stravazpot.authenticaton.api;

public class AuthenticationConfig {
    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        public AuthenticationConfig build() {
            return new AuthenticationConfig();
        }
    }
}
