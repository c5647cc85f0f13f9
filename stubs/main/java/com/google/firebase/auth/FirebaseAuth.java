// Stand-in for Firebase Auth (not served here): a plain stand-in for the sign-in service, accounts kept in process, no mail sent.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final List<FirebaseUser> accounts = new ArrayList<>();
    /**
     * The signed-in user and all accounts live only in memory, so every process start is signed
     * out; Firebase Auth restores the last signed-in user.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Every task returned here is already complete. The email's format is never checked, while
        // Firebase Auth rejects a malformed address with ERROR_INVALID_EMAIL.
        if (byEmail(email) != null) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid.", "Password should be at least 6 characters"));
        }
        FirebaseUser user = new FirebaseUser(this);
        user.email = email;
        user.password = password;
        user.providers.put(EmailAuthProvider.PROVIDER_ID, email);
        accounts.add(user);
        return signIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = byEmail(email);
        if (user == null) {
            return Tasks.forException(noUser());
        }
        if (user.password == null || !user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signIn(user);
    }

    /** Signs in the account the credential is linked to, or makes a new one for it. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = byIdentity(credential);
        if (user == null) {
            if (credential.email != null && byEmail(credential.email) != null) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the same email address but different sign-in credentials."));
            }
            user = new FirebaseUser(this);
            user.link(credential);
            accounts.add(user);
        }
        return signIn(user);
    }

    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        FirebaseUser user = byEmail(email);
        final List<String> methods = user == null ? new ArrayList<String>() : new ArrayList<>(user.providers.keySet());
        SignInMethodQueryResult result = () -> methods;
        return Tasks.forResult(result);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (byEmail(email) == null) {
            return Tasks.forException(noUser());
        }
        Log.i("FirebaseAuth", "password reset requested for " + email + " (recorded, no mail sent)");
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        FirebaseUser owner = byIdentity(credential);
        if (owner != null && owner != user) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                    "This credential is already associated with a different user account."));
        }
        if (user.providers.containsKey(credential.getProvider())) {
            return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                    "User has already been linked to the given provider."));
        }
        user.link(credential);
        return result(user);
    }

    synchronized Task<AuthResult> unlink(FirebaseUser user, String provider) {
        if (user.providers.remove(provider) == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_NO_SUCH_PROVIDER",
                    "User was not linked to an account with the given provider."));
        }
        if (EmailAuthProvider.PROVIDER_ID.equals(provider)) {
            user.password = null;
        }
        return result(user);
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return result(user);
    }

    private static Task<AuthResult> result(FirebaseUser user) {
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    private static FirebaseAuthInvalidUserException noUser() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier.");
    }

    private FirebaseUser byEmail(String email) {
        for (FirebaseUser user : accounts) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private FirebaseUser byIdentity(AuthCredential credential) {
        for (FirebaseUser user : accounts) {
            if (credential.identity != null && credential.identity.equals(user.providers.get(credential.getProvider()))) {
                return user;
            }
        }
        return null;
    }
}
