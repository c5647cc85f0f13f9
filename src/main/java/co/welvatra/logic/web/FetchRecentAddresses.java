/*
 * Converts a Firestore query snapshot of recent-search documents into RecentSearchAddress objects
 * and caches them as the user's recentSearches. It then emits an AddressList holding the query,
 * the list filtered and ordered by CloudApi.filterAndSortSearches, and the RecentSearchAddress
 * class. A failed query is only logged; the cache keeps its earlier contents and the emitter still
 * succeeds, with an empty list.
 */
package co.welvatra.logic.web;

import android.util.Log;

import co.welvatra.logic.model.AddressList;
import co.welvatra.logic.model.RecentSearchAddress;

import co.welvatra.utils.FileLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class FetchRecentAddresses implements OnCompleteListener<QuerySnapshot> {
    private final CloudApi service;
    private final SingleEmitter<AddressList> callback;
    /**
     * The search text; it is both passed to the filter and stored in the emitted AddressList.
     */
    private final String query;

    FetchRecentAddresses(CloudApi service, SingleEmitter<AddressList> callback, String query) {
        this.service = service;
        this.callback = callback;
        this.query = query;
    }

    /**
     * Handles the result of the firestore query for recently used addresses.
     */
    @Override
    public final void onComplete(Task<QuerySnapshot> task) {
        // Allocated before the success check so both paths emit an AddressList; on failure it
        // stays empty.
        List<RecentSearchAddress> searchAddresses = new ArrayList<>();
        if (task.isSuccessful()) {
            for (DocumentSnapshot document : task.getResult()) {
                Map<String, Object> data = document.getData();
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
                // lastUsed is read as a Firebase Timestamp and converted to java.util.Date for the
                // model below.
                Timestamp lastUsed = (Timestamp) data.get("lastUsed");
                if (lastUsed == null) {
                    lastUsed = (Timestamp) data.get("");
                }

                // Unlike favourites there is no label; arguments follow the read order, with the
                // Date last. For a document without lastUsed the Date is the epoch, new Date(0).
                searchAddresses.add(new RecentSearchAddress(address,
                        addressShort,
                        latitude,
                        longitude,
                        welvatraId,
                        // a search saved without lastUsed sorts last
                        lastUsed != null ? lastUsed.toDate() : new Date(0)));
            }
            FileLogger.log("fetched recents " + searchAddresses);
            // The cached list is replaced, not merged, so entries appended locally by
            // SaveRecentSearch are superseded by this fetch.
            service.user.recentSearches = searchAddresses;
        } else {
            service.logger.logWithStack("Error getting recent addresses " + task.getException(), Log.INFO);
        }

        // filterAndSortSearches receives the same list object that was cached above.
        callback.onSuccess(new AddressList(query, CloudApi.filterAndSortSearches(searchAddresses, query), RecentSearchAddress.class));
    }
}
