package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.g_2;

/**
 * Turns a task that has no result value into true on success, or into the translated task
 * exception on failure.
 */
final class BooleanResultListener implements OnCompleteListener<Void> {
  private final CloudApi api;
  private final g_2<Boolean> callback;

  BooleanResultListener(CloudApi api, g_2<Boolean> callback) {
    this.api = api;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    final CloudApi api = this.api;
    final g_2<Boolean> callback = this.callback;
    if (task.isSuccessful()) {
      callback.a(true);
    } else {
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    }
  }
}
