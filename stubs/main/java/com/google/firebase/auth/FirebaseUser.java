// Stand-in for Firebase Auth's FirebaseUser (not served here): an in-process account and the providers linked to it.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    // provider id to the account's identity there (the email for "password")
    final Map<String, String> providers = new LinkedHashMap<>();
    String email;
    String password;

    FirebaseUser(FirebaseAuth auth) {
        this.auth = auth;
    }

    void link(AuthCredential credential) {
        providers.put(credential.getProvider(), credential.identity);
        if (email == null) {
            email = credential.email;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    // the sign-in stand-ins share no name or photo
    public String getDisplayName() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getProviderId() {
        return "firebase";
    }

    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        data.add(() -> "firebase");
        synchronized (auth) {
            for (String provider : providers.keySet()) {
                data.add(() -> provider);
            }
        }
        return data;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }

    public Task<AuthResult> unlink(String provider) {
        return auth.unlink(this, provider);
    }
}
