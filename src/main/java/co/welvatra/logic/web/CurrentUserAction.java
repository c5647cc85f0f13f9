/*
 * Answers a user request from the cached api.user without any network call; when no user has been
 * loaded yet, the caller gets the default server error instead.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.WelvatraException;

import io.reactivex.SingleEmitter;

final class CurrentUserAction implements CloudApi.ApiCall<UserModel> {
  private final CloudApi api;

  CurrentUserAction(CloudApi api) {
    this.api = api;
  }

  @Override
  public final void perform(SingleEmitter<UserModel> callback) {
    final UserModel user = api.user;
    if (user != null) {
      callback.onSuccess(user);
    } else {
      CloudApi.notifyError(callback, WelvatraException.newDefaultServerError());
    }
  }
}
