package co.welvatra.logic.web;

import co.welvatra.logic.model.Address2;

import io.reactivex.g_2;

import java.util.HashMap;
import java.util.Map;

public final class SearchAddressCall implements CloudApi.ApiCall {
    private final CloudApi api;
    private final String query;
    private final Address2 location;

    public SearchAddressCall(CloudApi api, String query, Address2 location) {
        this.api = api;
        this.query = query;
        this.location = location;
    }

    @Override
    public final void perform(g_2 e) {
        CloudApi api = this.api;
        String query = this.query;
        Address2 location = this.location;

        Map<String, Object> data = new HashMap<>();
        data.put("text", query);

        if (location != null) {
            data.put("latitude", location.latitude);
            data.put("longitude", location.longitude);
        }

        api.functions.getHttpsCallable("searchAddress").call(data).addOnCompleteListener(task -> CloudApi.handleSearchResult(e, query, task));
    }
}
