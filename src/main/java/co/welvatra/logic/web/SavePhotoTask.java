/*
 * Saves a picked image as the profile photo. It decodes the image at imageUri through the content
 * resolver, writes it as a JPEG into app files under fileName, replacing any file of that name,
 * and then hands the file and the emitter to the api's profile photo upload. perform emits nothing
 * itself.
 */
package co.welvatra.logic.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SavePhotoTask implements CloudApi.ApiCall<UserModel> {

    private final CloudApi api;

    private final Context context;

    private final String fileName;

    private final Uri imageUri;

    @Override
    public final void perform(SingleEmitter<UserModel> emitter) throws IOException {
        File profileFile = new File(context.getFilesDir(), fileName);
        Bitmap photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);

        FileOutputStream fos = new FileOutputStream(profileFile);
        // JPEG quality runs from 0 to 100, so 40 gives a lossy, smaller file. An IOException from
        // decoding or writing propagates out of perform.
        photo.compress(Bitmap.CompressFormat.JPEG, 40, fos);
        fos.close();

        api.uploadProfilePhoto(profileFile, context, emitter);
    }

    public SavePhotoTask(CloudApi api, Context context, String fileName, Uri imageUri) {
        this.api = api;
        this.context = context;
        this.fileName = fileName;
        this.imageUri = imageUri;
    }
}
