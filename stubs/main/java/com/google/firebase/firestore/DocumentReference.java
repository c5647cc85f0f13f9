// Stand-in for Firebase Firestore's DocumentReference (not served here): one document path in the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        // Here the task is complete when returned and the data never comes from a cache, unlike
        // Firestore, whose get() completes later.
        return Tasks.forResult(new DocumentSnapshot(getId(), firestore.read(path), SnapshotMetadata.SERVER));
    }

    /** Replaces the whole document. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Map<String, Object> data) {
        // The task is already complete here, as with update and delete, unlike Firestore, whose
        // write tasks complete only once the server has the write.
        firestore.write(path, (Map<String, Object>) FirebaseFirestore.copy(data, false));
        return Tasks.forResult(null);
    }

    /** Changes the named fields of an existing document; a dotted key names a field inside nested maps. */
    @SuppressWarnings("unchecked")
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (firestore) {
            Map<String, Object> stored = firestore.read(path);
            if (stored == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path,
                        FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> updated = (Map<String, Object>) FirebaseFirestore.copy(stored, false);
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                String[] keys = e.getKey().split("\\.");
                Map<String, Object> map = updated;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object inner = map.get(keys[i]);
                    if (!(inner instanceof Map)) {
                        inner = new HashMap<String, Object>();
                        map.put(keys[i], inner);
                    }
                    map = (Map<String, Object>) inner;
                }
                String field = keys[keys.length - 1];
                if (e.getValue() instanceof FieldValue) {
                    map.remove(field);
                } else {
                    map.put(field, FirebaseFirestore.copy(e.getValue(), false));
                }
            }
            firestore.write(path, updated);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.write(path, null);
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        return firestore.watch(new FirebaseFirestore.Watch() {
            private boolean delivered;
            private Map<String, Object> last;

            @Override
            void refresh() {
                Map<String, Object> current = firestore.read(path);
                if (!delivered || !Objects.equals(current, last)) {
                    SnapshotMetadata metadata = delivered ? SnapshotMetadata.LOCAL_WRITE : SnapshotMetadata.SERVER;
                    delivered = true;
                    last = current;
                    listener.onEvent(new DocumentSnapshot(getId(), current, metadata), null);
                }
            }
        });
    }
}
