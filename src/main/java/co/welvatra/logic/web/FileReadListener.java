/*
 * Completes a profile photo download: when the storage task that wrote into file succeeds, the
 * session records api.user.profilePhotoName and the file's bytes are read and emitted.
 */
package co.welvatra.logic.web;

import com.google.android.gms.common.util.IOUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;

import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class FileReadListener implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {
  private final CloudApi api;
  private final SingleEmitter<byte[]> callback;
  private final File file;

  FileReadListener(CloudApi api, SingleEmitter<byte[]> callback, File file) {
    this.api = api;
    this.callback = callback;
    this.file = file;
  }

  @Override
  public final void onComplete(Task<FileDownloadTask.TaskSnapshot> taskImage) {
    if (!taskImage.isSuccessful()) {
      CloudApi.notifyError(callback, api.translateException(taskImage.getException()));
    } else {
      try {
        // The session is updated before the read, so it already names the photo even if reading
        // the file then fails.
        api.session.setProfilePhoto(api.user.profilePhotoName);
        final byte[] bytes = IOUtils.toByteArray(new FileInputStream(file));
        callback.onSuccess(bytes);
      } catch (IOException e) {
        CloudApi.notifyError(callback, api.translateException(e));
      }
    }
  }
}
