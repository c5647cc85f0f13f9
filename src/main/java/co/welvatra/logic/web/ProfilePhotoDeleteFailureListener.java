/*
 * Handles a failed profile photo delete by logging only the file's name. It leaves the session as
 * it was, unlike FileSuccessListener, which clears the pending delete.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.File;

final class ProfilePhotoDeleteFailureListener implements OnFailureListener {

    private final CloudApi api;

    private final File file;

    @Override
    public final void onFailure(Exception exception) {
        api.logger.logWithStack("error deleting profile photo " + file.getName(), 4);
    }

    ProfilePhotoDeleteFailureListener(CloudApi api, File file) {
        this.api = api;
        this.file = file;
    }
}
