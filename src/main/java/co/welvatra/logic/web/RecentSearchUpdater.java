package co.welvatra.logic.web;

import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.utils.FileLogger;

import io.reactivex.SingleEmitter;

/**
 * Helper class to lift intricate details of updating recent search dto in
 * firestore database
 */
public final class RecentSearchUpdater implements CloudApi.ApiCall<Boolean>
{
    private final RecentSearchAddress search;
    private final CloudApi service;

    public RecentSearchUpdater(CloudApi cloudApi, RecentSearchAddress search)
    {
        this.service = cloudApi;
        this.search = search;
    }

    /**
     * attempts to update recent search with the given arguments. The completion listener
     * reports the outcome to the observer.
     * @param observer api observer for this call
     */
    @Override
    public void perform(SingleEmitter<Boolean> observer)
    {
        new StringBuilder("updateRecentSearch ").append(search);
        FileLogger.flush();

        // The document id is the search's welvatraId, and set() replaces the whole stored document,
        // so every mapped field is written again. Unlike the saver, a search with an empty address
        // is still written here.
        service.getRecentSearchesCollection().document(search.welvatraId)
                .set(ProfileMapper.savedPlaceToMap(search))
                .addOnCompleteListener(new UpdateRecentSearch(service, search, observer));
    }
}
