package co.welvatra.logic.web;

import android.text.TextUtils;

import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.utils.FileLogger;

import io.reactivex.SingleEmitter;

/**
 * Helper class to lift intricate details of saving recent search dto in
 * firestore database
 */
public final class RecentSearchSaver implements CloudApi.ApiCall<Boolean>
{
    private final RecentSearchAddress search;
    private final CloudApi service;

    public RecentSearchSaver(CloudApi cloudApi, RecentSearchAddress search)
    {
        this.service = cloudApi;
        this.search = search;
    }

    /**
     * attempts to save recent search with the given arguments. Defers false if the search
     * has no address, otherwise the completion listener reports the outcome.
     * @param observer api observer for this call
     */
    @Override
    public void perform(SingleEmitter<Boolean> observer)
    {
        new StringBuilder("saveRecentSearch ").append(search);
        FileLogger.flush();

        // TextUtils.isEmpty covers both null and "", so a search without an address is never
        // written and the observer hears false at once, before any Firestore call.
        if (TextUtils.isEmpty(search.address))
        {
            observer.onSuccess(false);
            return;
        }

        // Keyed by welvatraId, so saving the same search twice overwrites one document instead of
        // adding a second.
        service.getRecentSearchesCollection().document(search.welvatraId)
                .set(ProfileMapper.savedPlaceToMap(search))
                .addOnCompleteListener(new SaveRecentSearch(service, search, observer));
    }
}
