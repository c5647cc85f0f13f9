package co.welvatra.logic.web;

import android.content.Context;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * If the user is already loaded, it is returned at once. If pendingUserCalls is null, the listeners
 * are attached and the first fetch starts. Otherwise a load is already running and the call is
 * queued.
 */
final class LoadUserTask implements CloudApi.ApiCall<UserModel> {

    private final CloudApi api;

    private final JourneyManager activeJourney;

    private final JourneyDataManager journey;

    private final Context context;

    @Override
    public final void perform(SingleEmitter<UserModel> emitter) {
        api.logger.logWithStack("loadUserModel " + api.user + " userlisteners " + api.pendingUserCalls, 4);
        if (api.user != null) {
            emitter.onSuccess(api.user);
        } else if (api.pendingUserCalls == null) {
            api.userRegistration = api.getUserDocument()
                    .addSnapshotListener(new UserSnapshotListener(api, activeJourney));
            api.offlineJourneysRegistration = api.getOfflineJourneysCollection()
                    .addSnapshotListener(new JourneyChangesListener(api, journey));
            api.getUserDocument().get()
                    .addOnCompleteListener(new LoadUserListener(api, emitter, journey, context));
            // A non-null list marks a load in progress. Later calls then queue instead of
            // attaching the snapshot listeners again.
            api.pendingUserCalls = new CopyOnWriteArrayList<>();
        } else {
            api.pendingUserCalls.add(e -> new CurrentUserAction(api).perform(emitter));
        }
    }

    LoadUserTask(CloudApi api, JourneyManager activeJourney, JourneyDataManager journey, Context context) {
        this.api = api;
        this.activeJourney = activeJourney;
        this.journey = journey;
        this.context = context;
    }
}
