/*
 * Adapts a Firebase task with no result value to a Single of Boolean: success emits true, and a
 * failure goes out as a translated error, so false is never emitted.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

final class BooleanResultListener implements OnCompleteListener<Void> {
  private final CloudApi api;
  private final SingleEmitter<Boolean> callback;

  BooleanResultListener(CloudApi api, SingleEmitter<Boolean> callback) {
    this.api = api;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    if (task.isSuccessful()) {
      callback.onSuccess(true);
    } else {
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    }
  }
}
