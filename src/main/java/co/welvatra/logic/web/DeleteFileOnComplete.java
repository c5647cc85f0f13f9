/*
 * Upload completion handler for a log file. It always removes the file's name from
 * CloudApi.uploadedLogs, then deletes the local file only if the upload succeeded, and logs the
 * outcome.
 */
package co.welvatra.logic.web;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

import java.io.File;

final class DeleteFileOnComplete implements OnCompleteListener<UploadTask.TaskSnapshot> {
    private final CloudApi service;
    private final File file;

    DeleteFileOnComplete(CloudApi service, File file) {
        this.service = service;
        this.file = file;
    }


    @Override
    public final void onComplete(Task<UploadTask.TaskSnapshot> task) {
        // remove upload identifier
        CloudApi.uploadedLogs.remove(file.getName());
        // A failed upload keeps the local file, while the uploadedLogs entry is cleared in both
        // cases.
        if(task.isSuccessful()){
            boolean deleted = file.delete();
            service.logger.logWithStack("file " + file.getName() + (deleted ? " deleted" : " failed"), Log.INFO);
        } else {
            service.logger.logWithStack("error saving file " + task.getException(), Log.INFO);
        }
    }
}
