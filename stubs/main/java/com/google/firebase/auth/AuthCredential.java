// Stand-in for Firebase Auth's AuthCredential (not served here): a provider's token; the sign-in stand-ins' tokens ("google:" + email ...) name the account's email.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    final String identity;
    final String email;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.identity = token;
        int colon = token == null ? -1 : token.indexOf(':');
        this.email = colon >= 0 && token.indexOf('@', colon) > 0 ? token.substring(colon + 1) : null;
    }

    public String getProvider() {
        return provider;
    }
}
