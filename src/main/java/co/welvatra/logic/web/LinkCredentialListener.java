/*
 * First step after an email and password sign-in when another credential must be attached: on
 * success the stored credential is linked to the signed-in user, and UnlinkPasswordListener then
 * removes the email provider before handing off to next.
 */
package co.welvatra.logic.web;

import co.welvatra.R;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.WelvatraException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;

import io.reactivex.SingleEmitter;

final class LinkCredentialListener implements OnCompleteListener<AuthResult> {
  private final CloudApi api;
  private final AuthCredential credential;
  private final OnCompleteListener next;
  private final SingleEmitter<UserModel> callback;

  LinkCredentialListener(CloudApi api, AuthCredential credential, OnCompleteListener next,
                         SingleEmitter<UserModel> callback) {
    this.api = api;
    this.credential = credential;
    this.next = next;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<AuthResult> task) {
    if (!task.isSuccessful()) {
      final WelvatraException exception = api.translateException(task.getException());
      // A translated error with code 23 keeps its code but gets the email_taken message resource
      // before it is reported.
      if (exception.code == 23) {
        exception.resMessage = R.string.email_taken;
      }
      CloudApi.notifyError(callback, exception);
    } else {
      task.getResult().getUser().linkWithCredential(credential)
          .addOnCompleteListener(new UnlinkPasswordListener(api, next, callback));
    }
  }
}
