/*
 * Runs an ApiCall as the subscribe step of an RxJava Single, so the call answers through the
 * Single's emitter.
 */
package co.welvatra.logic.web;

import co.welvatra.utils.WelvatraException;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Arrays;

final class SubscribeWrapper<T> implements SingleOnSubscribe<T> {
  private final CloudApi api;
  private final CloudApi.ApiCall<T> action;

  SubscribeWrapper(CloudApi api, CloudApi.ApiCall<T> action) {
    this.api = api;
    this.action = action;
  }

  @Override
  public final void subscribe(SingleEmitter<T> callback) throws Exception {
    try {
      action.perform(callback);
    } catch (RuntimeException | InterruptedException e) {
      api.logger.logWithStack("Api.java:434 " + e.getMessage() + '\n' + Arrays.toString
          (e.getStackTrace()), 4);
      CloudApi.notifyError(callback, WelvatraException.newServerError(e.getMessage()));
    }
  }
}
