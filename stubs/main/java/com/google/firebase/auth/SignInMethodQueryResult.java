// Stand-in for Firebase Auth's SignInMethodQueryResult (not served here): the sign-in methods of an email.
package com.google.firebase.auth;

import java.util.List;

public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}
