package co.welvatra.logic.web;

import io.reactivex.g_2;

/**
 * Reports true as soon as the reset email is requested, without waiting for the result of that
 * request.
 */
public final class PasswordResetAction implements CloudApi.ApiCall<Boolean> {
  private final CloudApi api;
  private final String email;

  public PasswordResetAction(CloudApi api, String email) {
    this.api = api;
    this.email = email;
  }

  @Override
  public final void perform(g_2<Boolean> callback) {
    final CloudApi api = this.api;
    final String email = this.email;
    api.auth.sendPasswordResetEmail(email);
    callback.a(true);
  }
}
