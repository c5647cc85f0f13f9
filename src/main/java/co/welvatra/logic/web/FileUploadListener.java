/*
 * Handles the completion of an offline journey file upload. On success it reads the stored path
 * from the upload snapshot's metadata, then asks the api to upload the journey metadata for the
 * file's name with that path. On failure it only logs.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

import co.welvatra.utils.FileLogger;

import java.io.File;

final class FileUploadListener implements OnCompleteListener {

    private final CloudApi api;

    private final File file;

    @Override
    public final void onComplete(Task res) {
        if (res.isSuccessful()) {
            String path = ((UploadTask.TaskSnapshot) res.getResult()).getMetadata().getPath();
            FileLogger.flush();
            // The session entry for this file holds the storage path between the file upload and
            // the metadata step.
            api.session.setOfflineJourneyUpload(file.getName(), path);
            api.uploadOfflineJourneyMetadata(file.getName(), path);
        } else {
            api.logger.logWithStack("error saving file " + res.getException(), 4);
        }
    }

    FileUploadListener(CloudApi api, File file) {
        this.api = api;
        this.file = file;
    }
}
