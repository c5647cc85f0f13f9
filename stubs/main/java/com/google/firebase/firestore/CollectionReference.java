// Stand-in for Firebase Firestore's CollectionReference (not served here): a collection path in the in-process store.
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.<Object[]>emptyList(), Collections.<Object[]>emptyList());
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path + "/" + id);
    }
}
