package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;

/**
 * Clears the pending delete recorded for the profile photo once its remote delete succeeds.
 */
final class FileSuccessListener implements OnSuccessListener {

    private final CloudApi api;

    private final File file;

    @Override
    public final void onSuccess(Object result) {
        api.session.setProfilePhotoDelete(file.getName(), null);
    }

    FileSuccessListener(CloudApi api, File file) {
        this.api = api;
        this.file = file;
    }
}
