/*
 * Emits a user chosen by the caller once a Firebase write that returns no value succeeds, and the
 * translated error when it fails; the task carries nothing to map, so the stored user is what the
 * caller gets.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

final class ResultListener implements OnCompleteListener<Void> {
  private final CloudApi api;
  private final SingleEmitter<UserModel> callback;
  private final UserModel user;

  ResultListener(CloudApi api, SingleEmitter<UserModel> callback, UserModel user) {
    this.api = api;
    this.callback = callback;
    this.user = user;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    if (task.isSuccessful()) {
      callback.onSuccess(user);
    } else {
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    }
  }
}
