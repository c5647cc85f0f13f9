/*
 * Chooses one firmware from a Firestore query result by walking the documents in query order and
 * taking the first whose deviceNameFilters accept the device name. It emits that document as a
 * Firmware built from fileName, version and hashedValue. An empty result and a result with no
 * accepted document both end in an object-not-found error; a failed query ends in the translated
 * task exception.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.Firmware;

import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.SingleEmitter;

import java.util.List;
import java.util.Map;

final class SelectMatchingFirmware implements OnCompleteListener<QuerySnapshot> {
    private final CloudApi service;
    private final SingleEmitter<Firmware> callback;
    private final String deviceName;

    SelectMatchingFirmware(CloudApi service, SingleEmitter<Firmware> callback, String deviceName) {
        this.service = service;
        this.callback = callback;
        this.deviceName = deviceName;
    }

    /**
     * The query may return multiple firmwares, pick the first one whose device name filters match the device name
     */
    @Override
    public final void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            List<DocumentSnapshot> snapshots = task.getResult().getDocuments();
            FileLogger.log("firmwares " + snapshots.size());
            // Checked before the loop so an empty query gives the same not-found error as one
            // where no document matches.
            if (snapshots.size() == 0) {
                CloudApi.notifyError(callback, WelvatraException.newObjectNotFound());
                return;
            }
            Firmware firmware = null;
            for (DocumentSnapshot snapshot : snapshots) {
                Map<String, Object> document = snapshot.getData();
                // A document with no data, or with no deviceNameFilters map, accepts every device.
                boolean isMatchingDevice = true;
                if (document != null && document.get("deviceNameFilters") != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> filters = (Map<String, String>) document.get("deviceNameFilters");
                    if (filters.get("exclude") != null) {
                        String exclude = filters.get("exclude");
                        if (exclude != null) {
                            // String.matches needs the whole name to match: exclude Pro.* rejects
                            // ProX, while exclude Pro does not reject ProX.
                            isMatchingDevice = !deviceName.matches(exclude);
                        }
                    }
                    // if not already false, evaluate include filter
                    if (isMatchingDevice && filters.get("include") != null) {
                        String include = filters.get("include");
                        if (include != null) {
                            // With include Lite, the name Lite passes and Lite2 fails, by the same
                            // whole-string rule.
                            isMatchingDevice = deviceName.matches(include);
                        }
                    }
                }
                if (isMatchingDevice) {
                    // we found the matching deviceName
                    Map<String, Object> result = snapshot.getData();
                    firmware = new Firmware((String) result.get("fileName"),
                            (String) result.get("version"),
                            (String) result.get("hashedValue"));
                    // Stopping at the first match keeps the query's order decisive, so the
                    // highest-ordered accepted document wins.
                    break;
                }
            }
            if (firmware != null) {
                callback.onSuccess(firmware);
                return;
            }
            CloudApi.notifyError(callback, WelvatraException.newObjectNotFound());
            return;
        }
        CloudApi.notifyError(callback, service.translateException(task.getException()));
    }
}
