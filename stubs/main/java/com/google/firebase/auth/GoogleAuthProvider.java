// Stand-in for Firebase Auth's GoogleAuthProvider (not served here): a credential from a Google id token.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is ignored here, unlike Firebase, which keeps it in the credential.
        return new AuthCredential("google.com", idToken);
    }
}
