/*
 * Observer that ends one file's upload: it logs the outcome and records it in preferences, keyed
 * by file name.
 */
package co.welvatra.logic.web.strava;

import com.sweetzpot.stravazpot.upload.model.UploadStatus;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.File;

/**
 * Marks the file done once Strava has answered, so it is not sent again. On an error the status is
 * cleared, so the next connection uploads the file again.
 */
public final class UploadObserver extends DisposableSingleObserver<UploadStatus> {
    private final RouteApi api;
    private final File file;

    public UploadObserver(RouteApi api, File file) {
        this.api = api;
        this.file = file;
    }

    @Override
    public void onSuccess(UploadStatus status) {
        // An error carried inside a successful status is only logged; the file is still marked
        // done.
        api.logger.logWithStack("strava upload " + file.getName() + " " + status.getStatus() + " " + status.getError(), 4);
        api.preferences.setStravaFile(file.getName(), "done");
    }

    @Override
    public void onError(Throwable e) {
        api.logger.logWithStack("strava upload error " + file.getName() + " " + e, 4);
        // Null clears the stored status for that file name.
        api.preferences.setStravaFile(file.getName(), null);
    }
}
