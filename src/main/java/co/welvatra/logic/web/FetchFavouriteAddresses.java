/*
 * Turns a Firestore query snapshot of favourite-address documents into FavouriteAddress objects,
 * stores them as the cached user's favourites, and emits them filtered by the search text through
 * CloudApi.filterAddresses. A failed query is only logged: the cache is left as it was and the
 * emitter still succeeds, with the filter applied to an empty list.
 */
package co.welvatra.logic.web;

import android.util.Log;

import co.welvatra.logic.model.AddressList;
import co.welvatra.logic.model.FavouriteAddress;

import co.welvatra.utils.FileLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FetchFavouriteAddresses implements OnCompleteListener<QuerySnapshot> {
    private final CloudApi service;
    private final SingleEmitter<List<FavouriteAddress>> callback;
    /**
     * Search text kept until completion and applied to the fetched list before it is emitted.
     */
    private final String query;

    FetchFavouriteAddresses(CloudApi service, SingleEmitter<List<FavouriteAddress>> callback, String query) {
        this.service = service;
        this.callback = callback;
        this.query = query;
    }

    @Override
    public final void onComplete(Task<QuerySnapshot> task) {
        // Created before the success check so the failure path emits an empty, filtered result
        // instead of leaving the emitter pending.
        List<FavouriteAddress> favourites = new ArrayList<>();
        if (task.isSuccessful()) {
            for (DocumentSnapshot document : task.getResult()) {
                Map<String, Object> data = document.getData();
                // Fields are read by key with casts: String for text and ids, Double for latitude
                // and longitude.
                String address = (String) data.get("address");
                if (address == null) {
                    address = (String) data.get("");
                }
                String addressShort = (String) data.get("addressShort");
                if (addressShort == null) {
                    addressShort = (String) data.get("");
                }
                Double latitude = (Double) data.get("latitude");
                if (latitude == null) {
                    latitude = (Double) data.get("");
                }
                Double longitude = (Double) data.get("longitude");
                if (longitude == null) {
                    longitude = (Double) data.get("");
                }
                String welvatraId = (String) data.get("welvatraId");
                if (welvatraId == null) {
                    welvatraId = (String) data.get("");
                }

                String label = (String) data.get("label");
                if (label == null) {
                    label = (String) data.get("");
                }

                // The constructor takes the label first, before the address fields, unlike the
                // order in which the document is read.
                favourites.add(new FavouriteAddress(label,
                        address,
                        addressShort,
                        latitude,
                        longitude,
                        welvatraId));
            }
            FileLogger.log("fetched favourites " + favourites);
            // Replaces the cached list wholesale, so favourites removed on the backend disappear
            // locally too.
            service.user.favourites = favourites;
        } else {
            service.logger.logWithStack("Error getting favourites " + task.getException(), Log.INFO);
        }

        callback.onSuccess(CloudApi.filterAddresses(favourites, query));
    }
}
