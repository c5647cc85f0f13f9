// Stand-in for Firebase Firestore's DocumentSnapshot (not served here): a copy of one stored document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;
    private final SnapshotMetadata metadata;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(String id, Map<String, Object> stored, SnapshotMetadata metadata) {
        this.id = id;
        this.metadata = metadata;
        this.data = stored == null ? null : (Map<String, Object>) FirebaseFirestore.copy(stored, true);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        // A dotted name is one top-level key here, unlike Firestore, which reads it as a path into
        // nested maps.
        return data == null ? null : data.get(field);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
