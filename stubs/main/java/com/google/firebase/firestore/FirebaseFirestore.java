// Stand-in for Firebase Firestore (not served here): an in-process document store.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    // Documents by path ("Users/u1", "Users/u1/Favourites/f1"). A write puts a new map; stored maps are never changed.
    final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new CopyOnWriteArrayList<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /**
     * The settings are ignored here, unlike Firestore, which applies them and throws
     * IllegalStateException once the instance has started with other settings.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized Map<String, Object> read(String path) {
        return documents.get(path);
    }

    synchronized void write(String path, Map<String, Object> data) {
        if (data == null) {
            documents.remove(path);
        } else {
            documents.put(path, data);
        }
        // every listener looks for its changes on the main thread
        for (Watch watch : watches) {
            post(watch);
        }
    }

    ListenerRegistration watch(Watch watch) {
        watch.owner = this;
        watches.add(watch);
        post(watch);
        return watch;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A snapshot listener: refresh() compares the store with what the listener last saw. */
    abstract static class Watch implements Runnable, ListenerRegistration {
        private FirebaseFirestore owner;
        private volatile boolean removed;

        abstract void refresh();

        @Override
        public final void run() {
            if (!removed) {
                refresh();
            }
        }

        @Override
        public final void remove() {
            removed = true;
            owner.watches.remove(this);
        }
    }

    /** A deep copy of a value as Firestore keeps it: whole numbers as Long, fractions as Double, dates read back as Timestamp. */
    @SuppressWarnings("unchecked")
    static Object copy(Object value, boolean forRead) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                map.put(e.getKey(), copy(e.getValue(), forRead));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<Object>) value) {
                list.add(copy(o, forRead));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Date) {
            return forRead ? new Timestamp((Date) value) : new Date(((Date) value).getTime());
        }
        return value;
    }
}
