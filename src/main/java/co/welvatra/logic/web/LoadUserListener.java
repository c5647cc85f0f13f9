/*
 * Turns the fetched user document into api.user, answers the caller, then starts offline journey
 * upload and an FCM token sync, and finally drains the queue of user calls that waited for the
 * load.
 */
package co.welvatra.logic.web;

import android.content.Context;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.SingleEmitter;

/**
 * Finishes loading the user. It sets api.user, answers the caller, and then runs every pending
 * request, each of which answers its own caller.
 */
final class LoadUserListener implements OnCompleteListener<DocumentSnapshot> {
  private final CloudApi api;
  private final SingleEmitter<UserModel> callback;
  private final JourneyDataManager journey;
  private final Context context;

  LoadUserListener(CloudApi api, SingleEmitter<UserModel> callback, JourneyDataManager journey, Context context) {
    this.api = api;
    this.callback = callback;
    this.journey = journey;
    this.context = context;
  }

  @Override
  public final void onComplete(Task<DocumentSnapshot> task) {
    FileLogger.flush();
    if (task.isSuccessful()) {
      final DocumentSnapshot result = task.getResult();
      // A missing document, or one with no data, is reported as object not found rather than as a
      // server error.
      if (!result.exists() || result.getData() == null) {
        CloudApi.notifyError(callback, WelvatraException.newObjectNotFound());
      } else {
        api.user = api.mapper.userFromMap(result.getData(), result.getId());
        FileLogger.flush();
        callback.onSuccess(api.user);
        // Journey upload needs both a journey manager and a context; if either is null it is
        // skipped.
        if (journey != null && context != null) {
          api.uploadOfflineJourneys(journey, context);
        }
        // Fetch user FCM token
        FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(new TokenSyncListener(api));
      }
    } else {
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    }
    // The queued calls run after success and after failure alike, each given this listener's
    // callback; an exception from one is logged and the rest still run.
    for (CloudApi.ApiCall<UserModel> call : api.pendingUserCalls) {
      try {
        call.perform(callback);
      } catch (Exception e) {
        api.logger.logWithStack(e, 4);
      }
    }
    // Setting the field to null drops the queue once it has been drained.
    api.pendingUserCalls = null;
  }
}
