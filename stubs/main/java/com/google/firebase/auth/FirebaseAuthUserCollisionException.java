// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (not served here): an email or credential already taken.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}
