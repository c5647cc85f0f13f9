/*
 * Handles sign-in with a credential when the account already has sign-in methods: a failure is
 * reported, and on success next receives either the sign-in task itself or the task of linking the
 * credential.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;

import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

import java.util.List;

final class LinkProviderListener implements OnCompleteListener<AuthResult> {
  private final CloudApi api;
  private final List methods;
  private final AuthCredential credential;
  private final OnCompleteListener next;
  private final SingleEmitter<UserModel> callback;

  LinkProviderListener(CloudApi api, List methods, AuthCredential credential, OnCompleteListener
      next, SingleEmitter<UserModel> callback) {
    this.api = api;
    this.methods = methods;
    this.credential = credential;
    this.next = next;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<AuthResult> task) {
    if (!task.isSuccessful()) {
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    } else {
      // If the credential's provider is already among the account's methods no link is needed, so
      // the sign-in task goes straight to next; otherwise next sees the link task's result or
      // failure.
      if (methods.contains(credential.getProvider())) {
        next.onComplete(task);
      } else {
        task.getResult().getUser().linkWithCredential(credential).addOnCompleteListener(next);
      }
    }
  }
}
