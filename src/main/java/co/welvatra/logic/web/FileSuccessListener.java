package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;

/**
 * Stores only the file's name, not its path, as the session's profile photo once the operation
 * succeeds.
 */
final class FileSuccessListener implements OnSuccessListener {

    private final CloudApi api;

    private final File file;

    @Override
    public final void onSuccess(Object result) {
        CloudApi api = this.api;
        File file = this.file;
        api.session.setProfilePhoto(file.getName(), null);
    }

    FileSuccessListener(CloudApi api, File file) {
        this.api = api;
        this.file = file;
    }
}
