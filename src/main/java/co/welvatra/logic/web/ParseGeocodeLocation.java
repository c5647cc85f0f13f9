/*
 * Reads the placeDetails callable response and copies geometry.location lat and lng into the
 * SearchAddress that was searched. It emits that same object as the Address result; a failed call
 * goes through CloudApi.notifyError with the translated exception.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.SearchAddress;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.HttpsCallableResult;

import io.reactivex.SingleEmitter;

import java.util.Map;

final class ParseGeocodeLocation implements OnCompleteListener<HttpsCallableResult> {
    private final CloudApi service;
    private final SearchAddress place;
    private final SingleEmitter<Address> callback;

    ParseGeocodeLocation(CloudApi service, SearchAddress place, SingleEmitter<Address> callback) {
        this.service = service;
        this.place = place;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<HttpsCallableResult> task) {
        if (task.isSuccessful()) {
            // The response must be a map containing geometry, which holds location with numeric
            // lat and lng; the casts are unchecked.
            Map<String, Object> body = (Map<String, Object>) task.getResult().getData();
            Map<String, Object> geometry = (Map) body.get("geometry");
            Map<String, Double> location = (Map<String, Double>) geometry.get("location");
            // The SearchAddress is mutated in place, so the caller's object keeps the coordinates
            // too.
            place.latitude = location.get("lat");
            place.longitude = location.get("lng");
            callback.onSuccess(place);
        } else {
            CloudApi.notifyError(callback, service.translateException(task.getException()));
        }
    }
}
