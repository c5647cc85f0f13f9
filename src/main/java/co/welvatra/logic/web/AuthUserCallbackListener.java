/*
 * Bridges a Firebase sign-in task to an RxJava Single: a successful AuthResult has its user
 * converted to a UserModel by the api's mapper and emitted, and a failure is translated into the
 * app's exception and sent through CloudApi.notifyError.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

final class AuthUserCallbackListener implements OnCompleteListener<AuthResult> {
  private final CloudApi api;
  private final SingleEmitter<UserModel> callback;

  AuthUserCallbackListener(CloudApi api, SingleEmitter<UserModel> callback) {
    this.api = api;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<AuthResult> task) {
    if (task.isSuccessful()) {
      final UserModel user = api.mapper.userFromFirebase(task.getResult().getUser());
      callback.onSuccess(user);
    } else {
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    }
  }
}
