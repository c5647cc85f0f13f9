/*
 * Records a new last-parked location for the loaded user, or clears it when given null. The local
 * model is updated first and the user document afterwards, and the earlier location goes to
 * SaveParkListener with the write's result.
 */
package co.welvatra.logic.web;

import com.google.firebase.firestore.FieldValue;

import co.welvatra.logic.model.Address;

import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.Map;

public final class SaveParkTask implements CloudApi.ApiCall<Boolean> {

    private final CloudApi api;

    private final Address parkedLocation;

    @Override
    public final void perform(SingleEmitter<Boolean> emitter) {
        Address old = api.user.lastParked;

        api.logger.logWithStack("save park " + parkedLocation + " old " + old, 4);

        api.user.lastParked = parkedLocation;

        Map<String, Object> parkingMap = new HashMap<>();

        if (parkedLocation == null) {
            // remove location
            parkingMap.put("lastParked", FieldValue.delete());
        } else {
            // The "lastParked." prefix turns latitude and longitude into dotted field paths, so
            // the update touches only those two fields.
            parkingMap = ProfileMapper.lastParkedToMap(parkedLocation, "lastParked.");
        }

        api.getUserDocument().update(parkingMap).addOnCompleteListener(new SaveParkListener(api, old, emitter));
    }

    public SaveParkTask(CloudApi api, Address parkedLocation) {
        this.api = api;
        this.parkedLocation = parkedLocation;
    }
}
