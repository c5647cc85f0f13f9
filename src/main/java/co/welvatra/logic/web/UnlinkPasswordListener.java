/*
 * Second step of switching a password account to a credential: once linking succeeds, the email
 * provider is unlinked from the same user and next receives the unlink task.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

final class UnlinkPasswordListener implements OnCompleteListener<AuthResult> {
  private final CloudApi api;
  private final OnCompleteListener next;
  private final SingleEmitter<UserModel> callback;

  UnlinkPasswordListener(CloudApi api, OnCompleteListener next, SingleEmitter<UserModel> callback) {
    this.api = api;
    this.next = next;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<AuthResult> task) {
    if (task.isSuccessful()) {
      task.getResult().getUser().unlink(EmailAuthProvider.PROVIDER_ID).addOnCompleteListener(next);
    } else {
      // A failed link is reported here; a failed unlink is left to next, which receives that task.
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    }
  }
}
