// Stand-in for Firebase Auth's UserInfo (not served here): one provider a user signs in with.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
