/*
 * Reports whether saving the last parked address worked, as a Boolean emission rather than as an
 * error.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import co.welvatra.logic.model.Address;

import io.reactivex.SingleEmitter;

final class SaveParkListener implements OnCompleteListener<Void> {
  private final CloudApi api;
  private final Address previousPark;
  private final SingleEmitter<Boolean> callback;

  SaveParkListener(CloudApi api, Address previousPark, SingleEmitter<Boolean> callback) {
    this.api = api;
    this.previousPark = previousPark;
    this.callback = callback;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    boolean success;
    api.logger.logWithStack("saved last park " + task.isSuccessful(), 4);
    success = task.isSuccessful();
    // A failed save puts previousPark back into api.user.lastParked, so the cached user returns to
    // its state before the attempted save.
    if (!success)
      api.user.lastParked = previousPark;
    api.logger.logWithStack("after park saved " + api.user, 4);
    callback.onSuccess(success);
  }
}
