/*
 * Completion callback for a write of the user's device that turns the Task result into a
 * SingleEmitter result. It holds both the device written and the value it replaced, so a failed
 * write can be rolled back in the in-memory user before the error goes out.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import co.welvatra.logic.model.WelvatraDevice;

import io.reactivex.SingleEmitter;

/**
 * Handles a write for the user's device. On failure, previous is put back into api.user.device
 * before the error is reported.
 */
final class SaveDeviceListener implements OnCompleteListener<Void> {
  private final CloudApi api;
  private final SingleEmitter<WelvatraDevice> callback;
  private final WelvatraDevice device;
  private final WelvatraDevice previous;

  SaveDeviceListener(CloudApi api, SingleEmitter<WelvatraDevice> callback, WelvatraDevice device,
                     WelvatraDevice previous) {
    this.api = api;
    this.callback = callback;
    this.device = device;
    this.previous = previous;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    if (!task.isSuccessful()) {
      // Restored before notifyError, so code reacting to the error already sees the old device.
      api.user.device = previous;
      // The task's exception passes through translateException before it reaches the emitter.
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    } else {
      // A null device is reported as an empty WelvatraDevice, so the callback never receives null
      // here.
      callback.onSuccess(device == null ? new WelvatraDevice() : device);
    }
  }
}
