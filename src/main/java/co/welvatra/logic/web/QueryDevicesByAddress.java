/*
 * Checks with Firestore whether a device is registered. It queries the Devices collection for a
 * document with isValid true whose address equals the device id passed through
 * FormatUtils.removeColons, and ValidateDeviceExists turns the result into the emitted Boolean or
 * an error.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.WelvatraDevice;

import co.welvatra.utils.FormatUtils;

import io.reactivex.SingleEmitter;

public final class QueryDevicesByAddress implements CloudApi.ApiCall<Boolean> {
    private final CloudApi service;
    private final WelvatraDevice device;

    /**
     * Queries valid devices in firestore with the given deviceId (address in firestore)
     */
    @Override
    public final void perform(SingleEmitter<Boolean> callback) {
        service.getFirestore().collection("Devices").whereEqualTo("address", FormatUtils.removeColons(device.deviceId))
                .whereEqualTo("isValid", true).get().addOnCompleteListener(new ValidateDeviceExists(service, callback));
    }

    public QueryDevicesByAddress(CloudApi service, WelvatraDevice device) {
        this.service = service;
        this.device = device;
    }
}
