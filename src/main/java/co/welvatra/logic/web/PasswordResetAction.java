package co.welvatra.logic.web;

import io.reactivex.SingleEmitter;

/**
 * Reports true once the reset email request succeeds, or the translated error if it fails.
 */
public final class PasswordResetAction implements CloudApi.ApiCall<Boolean> {
  private final CloudApi api;
  private final String email;

  public PasswordResetAction(CloudApi api, String email) {
    this.api = api;
    this.email = email;
  }

  @Override
  public final void perform(SingleEmitter<Boolean> callback) {
    api.auth.sendPasswordResetEmail(email).addOnCompleteListener(new BooleanResultListener(api, callback));
  }
}
