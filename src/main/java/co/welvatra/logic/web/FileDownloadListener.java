/*
 * Reacts to the end of an offline journey file download, keyed by fileName in the api session. On
 * success it deletes the temporary file and clears the journey's pending download entry. On
 * failure it logs the exception and moves the temporary file to the target path.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import co.welvatra.utils.FileLogger;

import java.io.File;

final class FileDownloadListener implements OnCompleteListener {

    private final CloudApi api;

    private final File tempFile;

    private final String fileName;

    private final File targetFile;

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            FileLogger.flush();
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // mark download completed
            api.session.setOfflineJourneyDownload(fileName, null);
            // "done" is the same marker JourneyMetadataUploadListener writes after an upload, so a
            // downloaded journey is recorded like an uploaded one.
            api.session.setOfflineJourneyUpload(fileName, "done");
        } else {
            api.logger.logWithStack("Error downloading file " + fileName + " " + task.getException(), 4);
            if (tempFile.exists()) {
                tempFile.renameTo(targetFile);
            }
        }
    }

    FileDownloadListener(CloudApi api, File tempFile, String fileName, File targetFile) {
        this.api = api;
        this.tempFile = tempFile;
        this.fileName = fileName;
        this.targetFile = targetFile;
    }
}
