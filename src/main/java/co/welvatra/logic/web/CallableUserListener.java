/*
 * Finishes a callable cloud function that returns user fields: the result data, cast to a map, is
 * merged into the given user by the mapper, stored as api.user, and emitted.
 */
package co.welvatra.logic.web;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.FileLogger;

import io.reactivex.SingleEmitter;

import java.util.Map;

final class CallableUserListener implements OnCompleteListener<HttpsCallableResult> {
  private final CloudApi api;
  private final UserModel user;
  private final SingleEmitter<UserModel> callback;
  private final JourneyDataManager journey;
  private final Context context;

  CallableUserListener(CloudApi api, UserModel user, SingleEmitter<UserModel> callback,
                       JourneyDataManager journey, Context context) {
    this.api = api;
    this.user = user;
    this.callback = callback;
    this.journey = journey;
    this.context = context;
  }

  @Override
  public final void onComplete(Task<HttpsCallableResult> task) {
    if (task.isSuccessful()) {
      final Map<String, Object> data = (Map<String, Object>) task.getResult().getData();
      // Storing before emitting means subscribers reading api.user afterwards see the merged user.
      api.user = api.mapper.fillUserFromMap(user, data);
      FileLogger.flush();
      callback.onSuccess(api.user);
      // Offline journey upload starts only after the caller has been answered, so it does not
      // delay the emission.
      api.uploadOfflineJourneys(journey, context);
    } else {
      // On failure api.user keeps its old value and no journeys are uploaded.
      CloudApi.notifyError(callback, api.translateException(task.getException()));
    }
  }
}
