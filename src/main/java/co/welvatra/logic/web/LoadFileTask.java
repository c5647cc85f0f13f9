/*
 * Produces the profile photo bytes for the loaded user by trying three sources in order. First
 * comes a photo name already saved in the session, read from app files. Next is the photo name
 * stored on the user, downloaded from profile photo storage into app files. Last is the user's
 * photo uri, downloaded by the api, uploaded and then read. The first source that applies returns;
 * later ones are not tried.
 */
package co.welvatra.logic.web;

import android.content.Context;

import co.welvatra.utils.WelvatraException;

import com.google.android.gms.common.util.IOUtils;

import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class LoadFileTask implements CloudApi.ApiCall<byte[]> {

    private final CloudApi api;

    private final Context context;

    @Override
    public final void perform(SingleEmitter<byte[]> emitter) throws IOException {
        String profilePhotoName = api.session.getProfilePhoto();
        if (profilePhotoName != null) {
            // photo already saved locally
            File profileFile = new File(context.getFilesDir(), profilePhotoName);
            // A user with no photo name, or a different one, triggers a re-upload of the local
            // file with a null emitter, and the local bytes are emitted right away without waiting
            // for it. Example: session "a.jpg" and user "b.jpg" upload a.jpg and emit a.jpg's
            // bytes.
            if ((api.user != null) && ((api.user.profilePhotoName == null) || (!profilePhotoName.equals(api.user.profilePhotoName)))) {
                // stored photo name differs from the local one, upload the local photo
                api.uploadProfilePhoto(profileFile, context, null);
            }
            emitter.onSuccess(IOUtils.toByteArray(new FileInputStream(profileFile)));
            return;
        }

        if ((api.user != null) && (api.user.profilePhotoName != null)) {
            // the user has already saved a photo on the server. We have to download it
            File file = new File(context.getFilesDir(), api.user.profilePhotoName);

            // The emitter goes to FileReadListener on the download's completion, so this branch
            // emits nothing itself.
            api.getProfilePhotoRef().child(api.user.profilePhotoName).getFile(file).addOnCompleteListener(new FileReadListener(api, emitter, file));
            return;
        }

        if ((api.user != null) && (api.user.profilePhotoUri != null)) {
            File file = api.downloadPhoto(api.user.profilePhotoUri, context.getFilesDir());
            // A null file from downloadPhoto is reported as a default server error.
            if (file != null) {
                api.uploadProfilePhoto(file, context, null);
                emitter.onSuccess(IOUtils.toByteArray(new FileInputStream(file)));
            } else CloudApi.notifyError(emitter, WelvatraException.newDefaultServerError());
            return;
        }
    }

    public LoadFileTask(CloudApi api, Context context) {
        this.api = api;
        this.context = context;
    }
}
