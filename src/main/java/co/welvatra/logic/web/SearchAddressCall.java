/*
 * Runs an address search through the searchAddress callable Cloud Function. It sends the query
 * text, plus latitude and longitude when a location is given. CloudApi.handleSearchResult turns
 * the reply into an AddressList and emits it even when the call fails, so the Single ends with an
 * empty list rather than an error.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.AddressList;

import io.reactivex.SingleEmitter;

import java.util.HashMap;
import java.util.Map;

public final class SearchAddressCall implements CloudApi.ApiCall<AddressList> {
    private final CloudApi api;
    private final String query;
    private final Address location;

    public SearchAddressCall(CloudApi api, String query, Address location) {
        this.api = api;
        this.query = query;
        this.location = location;
    }

    @Override
    public final void perform(SingleEmitter<AddressList> e) {
        Map<String, Object> data = new HashMap<>();
        data.put("text", query);

        if (location != null) {
            data.put("latitude", location.latitude);
            data.put("longitude", location.longitude);
        }

        api.functions.getHttpsCallable("searchAddress").call(data).addOnCompleteListener(task -> CloudApi.handleSearchResult(e, query, task));
    }
}
