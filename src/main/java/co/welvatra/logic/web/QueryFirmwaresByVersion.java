/*
 * Finds firmware eligible for a given app version. The version is rewritten with two-digit parts,
 * and Firestore returns Firmwares documents whose minAppVersionAndroid is at most that string,
 * newest first. SelectMatchingFirmware then picks the first one whose device name filters accept
 * the device.
 */
package co.welvatra.logic.web;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.firestore.Query;

import co.welvatra.logic.model.Firmware;

import io.reactivex.SingleEmitter;

final class QueryFirmwaresByVersion implements CloudApi.ApiCall<Firmware> {
    private final CloudApi service;
    private final String version;
    private final String deviceName;

    /**
     * Perform a firestore query on the Firmwares collection for firmwares whose minAppVersionAndroid is at most the given version, newest first; the device name filters are applied to the result
     */
    @Override
    public final void perform(final SingleEmitter<Firmware> callback) {
        // The query compares strings, so each part is zero-padded: 1.2.10 becomes 01.02.10, which
        // sorts after 01.02.09 as the numbers would. The padding only aligns parts below 100, and
        // a non-numeric part makes Integer.valueOf throw.
        String[] parts = version.split("\\.");
        String[] formattedParts = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            formattedParts[i] = String.format("%02d", Integer.valueOf(parts[i]));
        }
        String remoteVersion = TextUtils.join(".", formattedParts);
        service.logger.logWithStack("version=" + version + " remoteVersion=" + remoteVersion, Log.INFO);
        service.getFirestore().collection("Firmwares").whereLessThanOrEqualTo("minAppVersionAndroid", remoteVersion)
                .orderBy("minAppVersionAndroid", Query.Direction.DESCENDING)
                .orderBy("version", Query.Direction.DESCENDING).get()
                .addOnCompleteListener(new SelectMatchingFirmware(service, callback, deviceName));
    }

    QueryFirmwaresByVersion(CloudApi service, String version, String deviceName) {
        this.service = service;
        this.version = version;
        this.deviceName = deviceName;
    }
}
