// Stand-in for Firebase Firestore's SnapshotMetadata (not served here): a listener's first snapshot is server data; later ones echo this process's own writes, so they carry pending writes.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    static final SnapshotMetadata SERVER = new SnapshotMetadata(false);
    static final SnapshotMetadata LOCAL_WRITE = new SnapshotMetadata(true);

    private final boolean pendingWrites;

    private SnapshotMetadata(boolean pendingWrites) {
        this.pendingWrites = pendingWrites;
    }

    public boolean hasPendingWrites() {
        return pendingWrites;
    }

    public boolean isFromCache() {
        // Always false here, unlike Firestore, which sets it when a snapshot comes from the local
        // cache.
        return false;
    }
}
