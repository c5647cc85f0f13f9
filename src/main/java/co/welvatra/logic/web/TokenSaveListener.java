/*
 * Logs the outcome of writing the user's FCM tokens, including the exception on failure; no caller
 * waits on it, so nothing is emitted.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class TokenSaveListener implements OnCompleteListener<Void> {
  private final CloudApi api;

  TokenSaveListener(CloudApi api) {
    this.api = api;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    if (task.isSuccessful()) {
      api.logger.logWithStack("Saved new tokens", 4);
    } else {
      api.logger.logWithStack("Saved new tokens error "
          + task.getException(), 4);
    }
  }
}
