package co.welvatra.logic.web;

import co.welvatra.utils.WelvatraException;

import io.reactivex.g_2;
import io.reactivex.i;

import java.util.Arrays;

/**
 * Runs an ApiCall for a subscriber. Runtime and interrupt exceptions are logged and reported as a
 * server error carrying their message.
 */
final class SubscribeWrapper implements i<Object> {
  private final CloudApi api;
  private final CloudApi.ApiCall action;

  SubscribeWrapper(CloudApi api, CloudApi.ApiCall action) {
    this.api = api;
    this.action = action;
  }

  @Override
  public final void a(g_2<Object> callback) throws Exception {
    final CloudApi api = this.api;
    final CloudApi.ApiCall action = this.action;
    try {
      action.perform(callback);
    } catch (RuntimeException | InterruptedException e) {
      api.logger.logWithStack("Api.java:434 " + e.getMessage() + '\n' + Arrays.toString
          (e.getStackTrace()), 4);
      CloudApi.notifyError(callback, WelvatraException.newServerError(e.getMessage()));
    }
  }
}
