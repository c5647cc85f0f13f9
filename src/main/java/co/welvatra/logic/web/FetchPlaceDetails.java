/*
 * Asks the placeDetails cloud function for a place by its searchId and hands the response to
 * ParseGeocodeLocation. That listener writes the coordinates into the same SearchAddress and emits
 * it.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.SearchAddress;
import co.welvatra.logic.model.Address;

import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.Map;

public final class FetchPlaceDetails implements CloudApi.ApiCall<Address> {
    private final CloudApi service;
    private final SearchAddress place;

    /**
     * Get details of a place through the placeDetails cloud function
     */
    @Override
    public final void perform(final SingleEmitter<Address> callback) {
        Map<String, Object> params = new HashMap<>();
        // Only the place id is sent; the callable's reply supplies the location.
        params.put("placeId", place.searchId);
        service.functions.getHttpsCallable("placeDetails").call(params)
                .addOnCompleteListener(new ParseGeocodeLocation(service, place, callback));
    }

    public FetchPlaceDetails(CloudApi service, SearchAddress place) {
        this.service = service;
        this.place = place;
    }
}
