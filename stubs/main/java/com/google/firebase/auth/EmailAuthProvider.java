// Stand-in for Firebase Auth's EmailAuthProvider (not served here): the email and password provider's id.
package com.google.firebase.auth;

public class EmailAuthProvider {
    public static final String PROVIDER_ID = "password";

    private EmailAuthProvider() {
    }
}
