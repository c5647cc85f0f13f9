// Stand-in for Firebase Storage's StorageReference (not served here): a storage path, kept as a file under the storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String name) {
        // Names are joined exactly as given, while Firebase's child also trims and collapses
        // slashes.
        return new StorageReference(root, path.isEmpty() ? name : path + "/" + name);
    }

    public Task<UploadTask.TaskSnapshot> putFile(Uri file) {
        return putFile(file, new StorageMetadata.Builder().build());
    }

    public Task<UploadTask.TaskSnapshot> putFile(Uri file, StorageMetadata metadata) {
        File stored = new File(root, path);
        try {
            stored.getParentFile().mkdirs();
            // The copy runs on the calling thread before any task exists, whereas Firebase uploads
            // in the background and reports through its UploadTask.
            Files.copy(new File(file.getPath()).toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, 0, e.toString()));
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot(new StorageMetadata(path, metadata.contentType)));
    }

    public Task<FileDownloadTask.TaskSnapshot> getFile(File destination) {
        File stored = new File(root, path);
        if (!stored.isFile()) {
            return Tasks.forException(notFound());
        }
        try {
            Files.copy(stored.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, 0, e.toString()));
        }
        return Tasks.forResult(new FileDownloadTask.TaskSnapshot());
    }

    public Task<Void> delete() {
        // Any failed delete, not just a missing file, is reported as object-not-found with 404;
        // Firebase reports other failures with their own codes.
        return new File(root, path).delete() ? Tasks.<Void>forResult(null) : Tasks.<Void>forException(notFound());
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, 404, "Object does not exist at location: " + path);
    }
}
