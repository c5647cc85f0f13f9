package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import co.welvatra.logic.model.WelvatraDevice;

import io.reactivex.SingleEmitter;

/**
 * Handles a write for the user's device. On failure, previous is put back into api.user.device
 * before the error is reported.
 */
final class ParkingResultListener implements OnCompleteListener<Void> {
  private final CloudApi api;
  private final SingleEmitter<WelvatraDevice> callback;
  private final WelvatraDevice parking;
  private final WelvatraDevice previous;

  ParkingResultListener(CloudApi api, SingleEmitter<WelvatraDevice> callback, WelvatraDevice parking,
                        WelvatraDevice previous) {
    this.api = api;
    this.callback = callback;
    this.parking = parking;
    this.previous = previous;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    final CloudApi api = this.api;
    final SingleEmitter<WelvatraDevice> callback = this.callback;
    final WelvatraDevice parking = this.parking;
    final WelvatraDevice previous = this.previous;
    if (!task.isSuccessful()) {
      api.user.device = previous;
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    } else {
      // A null parking is reported as an empty WelvatraDevice, so the callback never receives null
      // here.
      callback.onSuccess(parking == null ? new WelvatraDevice() : parking);
    }
  }
}
