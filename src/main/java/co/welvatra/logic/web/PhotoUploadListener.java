/*
 * Finishes a profile photo upload by pointing api.user at the new photo: on success the previously
 * named local photo is removed from the app's files directory, the uploaded file's name becomes
 * profilePhotoName, and profilePhotoUri is cleared.
 */
package co.welvatra.logic.web;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

import java.io.File;

final class PhotoUploadListener implements OnCompleteListener<UploadTask.TaskSnapshot> {
  private final CloudApi api;
  private final File file;
  private final Context context;
  private final SingleEmitter<UserModel> callback;

  PhotoUploadListener(CloudApi api, File file, Context context, SingleEmitter<UserModel> callback) {
    this.api = api;
    this.file = file;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<UploadTask.TaskSnapshot> task) {
    if (task.isSuccessful()) {
      api.logger.logWithStack("uploaded photo " + file, 4);
      // The old name is read before it is overwritten below, since afterwards the old file could
      // not be located.
      if (!TextUtils.isEmpty(api.user.profilePhotoName)) {
        api.removeProfilePhoto(new File(context.getFilesDir(), api.user.profilePhotoName));
      }
      api.user.profilePhotoName = file.getName();
      api.user.profilePhotoUri = null;
      // callback may be null, in which case the upload only updates api.user.
      if (callback != null) callback.onSuccess(api.user);
    } else {
      if (callback != null) callback.onSuccess(null);
    }
  }
}
