// Stand-in for Firebase Firestore's settings (not served here): accepted; the in-process store needs none.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        /**
         * The flag is dropped here, unlike Firestore, whose built settings keep it.
         */
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
