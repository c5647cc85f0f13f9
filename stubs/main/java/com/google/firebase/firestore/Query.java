// Stand-in for Firebase Firestore's Query (not served here): filters and orders one collection of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private static final int INCOMPARABLE = Integer.MIN_VALUE;

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters; // {field, "==" or "<=", value}
    private final List<Object[]> orders;  // {field, Direction}

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(firestore, path, plus(filters, new Object[]{field, "==", value}), orders);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return new Query(firestore, path, plus(filters, new Object[]{field, "<=", value}), orders);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, path, filters, plus(orders, new Object[]{field, direction}));
    }

    public Task<QuerySnapshot> get() {
        // The task is already complete when returned here, unlike Firestore, whose query tasks
        // finish asynchronously.
        return Tasks.forResult(snapshot(Collections.<String, Map<String, Object>>emptyMap(),
                new LinkedHashMap<String, Map<String, Object>>(), SnapshotMetadata.SERVER));
    }

    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        return firestore.watch(new FirebaseFirestore.Watch() {
            private Map<String, Map<String, Object>> last;

            @Override
            void refresh() {
                Map<String, Map<String, Object>> current = new LinkedHashMap<>();
                boolean first = last == null;
                QuerySnapshot snapshot = snapshot(first ? Collections.<String, Map<String, Object>>emptyMap() : last,
                        current, first ? SnapshotMetadata.SERVER : SnapshotMetadata.LOCAL_WRITE);
                last = current;
                if (first || !snapshot.getDocumentChanges().isEmpty()) {
                    listener.onEvent(snapshot, null);
                }
            }
        });
    }

    /** Runs the query into current (id to stored data, in query order) and lists the changes since previous. */
    private QuerySnapshot snapshot(Map<String, Map<String, Object>> previous, Map<String, Map<String, Object>> current,
                                   SnapshotMetadata metadata) {
        List<Map.Entry<String, Map<String, Object>>> matched = new ArrayList<>();
        String prefix = path + "/";
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> e : firestore.documents.entrySet()) {
                String key = e.getKey();
                if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0 && matches(e.getValue())) {
                    matched.add(new AbstractMap.SimpleEntry<>(key.substring(prefix.length()), e.getValue()));
                }
            }
        }
        Collections.sort(matched, (x, y) -> {
            for (Object[] order : orders) {
                int c = compare(x.getValue().get(order[0]), y.getValue().get(order[0]));
                // Values of different types count as a tie here, unlike Firestore, which sorts
                // them by a fixed order of types.
                if (c != 0 && c != INCOMPARABLE) {
                    return order[1] == Direction.DESCENDING ? -c : c;
                }
            }
            return 0;
        });

        List<DocumentSnapshot> documents = new ArrayList<>();
        List<DocumentChange> changes = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : matched) {
            current.put(e.getKey(), e.getValue());
            DocumentSnapshot doc = new DocumentSnapshot(e.getKey(), e.getValue(), metadata);
            documents.add(doc);
            if (!previous.containsKey(e.getKey())) {
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
            } else if (!previous.get(e.getKey()).equals(e.getValue())) {
                changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc));
            }
        }
        for (Map.Entry<String, Map<String, Object>> e : previous.entrySet()) {
            if (!current.containsKey(e.getKey())) {
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, new DocumentSnapshot(e.getKey(), e.getValue(), metadata)));
            }
        }
        return new QuerySnapshot(documents, changes, metadata);
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            // A missing field reads as null here, so whereEqualTo(field, null) matches it, unlike
            // Firestore, which leaves out documents that lack the field.
            int c = compare(data.get(filter[0]), filter[2]);
            if ("==".equals(filter[1]) ? c != 0 : (c == INCOMPARABLE || c > 0)) {
                return false;
            }
        }
        // as in Firestore, a document without an ordered field is left out
        for (Object[] order : orders) {
            if (!data.containsKey(order[0])) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return Integer.signum(((Comparable<Object>) a).compareTo(b));
        }
        return Objects.equals(a, b) ? 0 : INCOMPARABLE;
    }

    private static List<Object[]> plus(List<Object[]> list, Object[] item) {
        List<Object[]> copy = new ArrayList<>(list);
        copy.add(item);
        return copy;
    }
}
