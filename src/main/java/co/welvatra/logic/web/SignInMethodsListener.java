/*
 * Decides how to sign in and attach a new credential once the sign-in methods for an email are
 * known; every branch ends in AuthUserResultListener, which emits the resulting user.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.WelvatraException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.SignInMethodQueryResult;

import io.reactivex.SingleEmitter;

import java.util.List;

final class SignInMethodsListener implements OnCompleteListener<SignInMethodQueryResult> {
  private final CloudApi api;
  private final SingleEmitter<UserModel> callback;
  private final String email;
  private final String password;
  private final AuthCredential credential;

  SignInMethodsListener(CloudApi api, SingleEmitter<UserModel> callback, String email, String password, AuthCredential credential) {
    this.api = api;
    this.callback = callback;
    this.email = email;
    this.password = password;
    this.credential = credential;
  }

  @Override
  public final void onComplete(Task<SignInMethodQueryResult> task) {
    if (!task.isSuccessful()) {
      CloudApi.notifyError(callback, api.translateException(task.getException()));
      return;
    }
    final List<String> methods = task.getResult().getSignInMethods();
    // An email with no registered methods gets the no providers error, and nothing is signed in.
    if (methods == null || methods.isEmpty()) {
      CloudApi.notifyError(callback, WelvatraException.newNoProviders());
    } else {
      final OnCompleteListener<AuthResult> next = new AuthUserResultListener(api, callback);
      // Exactly one method, the email one, means a password-only account: sign in with email and
      // password, link the credential, then unlink the password provider. Two methods that include
      // the email one take the other branch.
      if (methods.size() == 1 && methods.get(0).equals(EmailAuthProvider.PROVIDER_ID)) {
        api.auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(new LinkCredentialListener(api, credential, next, callback));
      } else {
        // Otherwise sign in with the credential itself and link it only when its provider is
        // missing from methods.
        api.auth.signInWithCredential(credential).addOnCompleteListener(new
            LinkProviderListener(api, methods, credential, next, callback));
      }
    }
  }
}
