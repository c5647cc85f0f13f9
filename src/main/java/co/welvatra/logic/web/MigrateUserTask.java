/*
 * Asks the HTTPS callable function migrateUser to migrate one user, sending only the user id in a
 * one-entry map. perform emits nothing itself: the call's completion goes to CallableUserListener
 * with the user, emitter, journey manager and context.
 */
package co.welvatra.logic.web;

import android.content.Context;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.model.UserModel;

import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.Map;

public final class MigrateUserTask implements CloudApi.ApiCall<UserModel> {

    private final CloudApi api;

    private final UserModel user;

    private final JourneyDataManager journey;

    private final Context context;

    @Override
    public final void perform(SingleEmitter<UserModel> emitter) {
        Map<String, Object> data = new HashMap<>();
        data.put("userId", user.userId);

        api.functions
                .getHttpsCallable("migrateUser")
                .call(data)
                .addOnCompleteListener(new CallableUserListener(api,user, emitter, journey, context));
    }

    public MigrateUserTask(CloudApi api, UserModel user, JourneyDataManager journey, Context context) {
        this.api = api;
        this.user = user;
        this.journey = journey;
        this.context = context;
    }
}
