package co.welvatra.logic.web;

import co.welvatra.logic.model.AddressList;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.utils.FileLogger;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to lift intricate functionality of getting recent search dto in firestore
 * database
 */
public final class RecentSearchesFetcher implements CloudApi.ApiCall<AddressList>
{
    private final String query;
    private final CloudApi service;

    public RecentSearchesFetcher(CloudApi cloudApi, String query)
    {
        this.service = cloudApi;
        this.query = query;
    }

    /**
     * attempts to fetch the recent search items with the given query, from the cached user
     * if present, else from the firestore database.
     * Defers an empty list when there is no user.
     *
     * @param emitter results emitter for this call
     */
    @Override
    public void perform(SingleEmitter<AddressList> emitter)
    {
        FileLogger.flush();

        // The empty result still carries the query and the item class, so consumers get the same
        // AddressList shape as on the other paths.
        if (service.user == null)
        {
            emitter.onSuccess(new AddressList(query, new ArrayList<>(), RecentSearchAddress.class));
            return;
        }

        // Any non-null cached list, including an empty one, is filtered and sorted without
        // touching Firestore. Only null falls through to reading the whole recent searches
        // collection.
        if (service.user.recentSearches != null)
        {
            final List<RecentSearchAddress> searches = CloudApi.filterAndSortSearches(service.user.recentSearches, query);
            emitter.onSuccess(new AddressList(query, searches, RecentSearchAddress.class));
        } else
        {
            service.getRecentSearchesCollection().get()
                    .addOnCompleteListener(new FetchRecentAddresses(service, emitter, query));
        }
    }
}
