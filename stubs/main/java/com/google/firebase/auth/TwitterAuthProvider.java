// Stand-in for Firebase Auth's TwitterAuthProvider (not served here): a credential from a Twitter token and secret.
package com.google.firebase.auth;

public class TwitterAuthProvider {
    private TwitterAuthProvider() {
    }

    public static AuthCredential getCredential(String token, String secret) {
        // The secret is ignored here, unlike Firebase, which puts both token and secret in the
        // credential.
        return new AuthCredential("twitter.com", token);
    }
}
