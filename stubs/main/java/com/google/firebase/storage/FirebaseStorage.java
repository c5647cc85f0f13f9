// Stand-in for Firebase Storage (not served here): files kept in a folder on this machine, set by the system property welvatra.storage.dir.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root = new File(System.getProperty("welvatra.storage.dir",
            new File(System.getProperty("java.io.tmpdir"), "welvatra-storage").getPath()));

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
