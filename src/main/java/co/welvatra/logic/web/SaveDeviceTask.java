/*
 * Saves or removes the user's device in the user document with a partial field update.
 */
package co.welvatra.logic.web;

import com.google.firebase.firestore.FieldValue;

import co.welvatra.logic.model.WelvatraDevice;

import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.Map;

/**
 * Requires api.user to be loaded. The local device changes before the write, and the old device
 * goes to SaveDeviceListener.
 */
public final class SaveDeviceTask implements CloudApi.ApiCall<WelvatraDevice> {

    private final CloudApi api;

    private final WelvatraDevice device;

    @Override
    public final void perform(SingleEmitter<WelvatraDevice> emitter) {
        WelvatraDevice old = api.user.device;

        api.logger.logWithStack("Api.java:291 new " + device + " old " + old, 4);

        api.user.device = device;

        Map<String, Object> deviceMap = new HashMap<>();

        // A null device deletes the whole device field. Otherwise deviceToMap with the "device."
        // prefix yields dotted keys such as "device.name", so only the written fields change and
        // other keys under device stay on the server.
        if (device == null) {
            // remove device if null
            deviceMap.put("device", FieldValue.delete());
        } else {
            deviceMap = ProfileMapper.deviceToMap(device, "device.");
        }

        api.getUserDocument().update(deviceMap).addOnCompleteListener(new SaveDeviceListener(api, emitter, device, old));
    }

    public SaveDeviceTask(CloudApi api, WelvatraDevice device) {
        this.api = api;
        this.device = device;
    }
}
