package co.welvatra.logic.web;

import co.welvatra.utils.FileLogger;
import co.welvatra.logic.model.FavouriteAddress;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to lift intricate functionality of getting favourite address dto from firestore
 * database
 */
final class FavouriteAddressesFetcher implements CloudApi.ApiCall<List<FavouriteAddress>>
{
    private final String query;
    private final CloudApi service;

    FavouriteAddressesFetcher(final CloudApi service, final String query)
    {
        this.service = service;
        this.query = query;
    }

    /**
     * attempts to fetch the favourite addresses with the given query, from the cached user
     * if present, else from the firestore database.
     * Defers an empty list when there is no user.
     *
     * @param emitter api observer for this call
     */
    @Override
    public void perform(SingleEmitter<List<FavouriteAddress>> emitter)
    {
        new StringBuilder("getFavouriteAddresses ").append(query).append(" user ").append(service.user);
        FileLogger.flush();

        // Without a signed-in user the query is ignored and an empty list is emitted
        // synchronously, with no database read.
        if (service.user == null)
        {
            emitter.onSuccess(new ArrayList<>());
            return;
        }

        // A non-null list, even an empty one, counts as cached and is filtered locally. Only null
        // triggers a read of the whole favourites collection.
        if (service.user.favourites != null)
        {
            emitter.onSuccess(CloudApi.filterAddresses(service.user.favourites, query));
        } else
        {
            service.getFavouritesCollection().get()
                    .addOnCompleteListener(new FetchFavouriteAddresses(service, emitter, query));
        }
    }
}
