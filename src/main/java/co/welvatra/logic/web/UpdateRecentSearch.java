/*
 * Handles completion of a backend update of a recent search's last-used time. On success it copies
 * search.lastUsed onto each cached entry with the same welvatraId and emits true; otherwise it
 * reports the translated exception through CloudApi.notifyError.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.RecentSearchAddress;

import co.welvatra.utils.FileLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

final class UpdateRecentSearch implements OnCompleteListener<Void> {
    private final CloudApi service;
    private final RecentSearchAddress search;
    private final SingleEmitter<Boolean> callback;

    UpdateRecentSearch(CloudApi service, RecentSearchAddress search, SingleEmitter<Boolean> callback) {
        this.service = service;
        this.search = search;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        FileLogger.log("updateRecentSearch result " + task.isSuccessful());
        if (task.isSuccessful()) {
            // Entries are updated in place and none is added, so a search not already cached stays
            // absent locally.
            for (RecentSearchAddress recent : service.user.recentSearches) {
                if (recent.welvatraId.equals(search.welvatraId)) {
                    recent.lastUsed = search.lastUsed;
                }
            }
            callback.onSuccess(true);
        } else {
            CloudApi.notifyError(callback, service.translateException(task.getException()));
        }
    }
}
