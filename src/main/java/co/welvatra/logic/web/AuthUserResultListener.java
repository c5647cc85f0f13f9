/*
 * Emits the mapped UserModel when an authentication task succeeds and the translated error
 * otherwise. SignInMethodsListener builds one as the last step of its chain, so it may receive the
 * task of a sign-in, a link or an unlink.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

final class AuthUserResultListener implements OnCompleteListener<AuthResult> {
  private final CloudApi api;
  private final SingleEmitter<UserModel> callback;

  AuthUserResultListener(CloudApi api, SingleEmitter<UserModel> callback) {
    this.api = api;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<AuthResult> task) {
    if (task.isSuccessful()) {
      callback.onSuccess(api.mapper.userFromFirebase(task.getResult().getUser()));
    } else {
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    }
  }
}
