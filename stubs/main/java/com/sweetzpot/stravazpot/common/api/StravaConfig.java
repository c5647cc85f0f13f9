// Stand-in for StravaZpot's StravaConfig (not served here): the access token for API calls.
package com.sweetzpot.stravazpot.common.api;

public class StravaConfig {
    final String token;

    private StravaConfig(String token) {
        this.token = token;
    }

    public static Builder withToken(String token) {
        return new Builder(token);
    }

    public String getToken() {
        return token;
    }

    public static class Builder {
        private final String token;

        Builder(String token) {
            this.token = token;
        }

        public StravaConfig build() {
            return new StravaConfig(token);
        }
    }
}
