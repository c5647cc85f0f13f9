// Stand-in for Firebase Storage's FileDownloadTask (not served here): only its snapshot; getFile answers with a plain Task of it.
package com.google.firebase.storage;

public final class FileDownloadTask {
    private FileDownloadTask() {
    }

    public static class TaskSnapshot {
        /**
         * Holds no byte counts, unlike Firebase's snapshot.
         */
        TaskSnapshot() {
        }
    }
}
