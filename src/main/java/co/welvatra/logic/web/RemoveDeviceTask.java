/*
 * Removes the paired device from the loaded user. With no user loaded it fails early with a
 * user-not-loaded error. Otherwise it clears the local device before the write, then deletes the
 * device field from the user document, and BooleanResultListener handles the completion.
 */
package co.welvatra.logic.web;

import co.welvatra.utils.WelvatraException;

import com.google.firebase.firestore.FieldValue;

import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.Map;

public final class RemoveDeviceTask implements CloudApi.ApiCall<Boolean> {

    private final CloudApi api;

    @Override
    public final void perform(SingleEmitter<Boolean> emitter) {
        if (api.user == null) {
            CloudApi.notifyError(emitter, WelvatraException.newUserNotLoaded());
            return;
        }
        api.user.device = null;

        Map<String, Object> deleteDeviceMap = new HashMap<>();
        deleteDeviceMap.put("device", FieldValue.delete());

        api.getUserDocument().update(deleteDeviceMap)
                .addOnCompleteListener(new BooleanResultListener(api, emitter));
    }

    public RemoveDeviceTask(CloudApi api) {
        this.api = api;
    }
}
