/*
 * Handles completion of a backend write that stores a recent search. On success the search is also
 * appended to the cached user's recentSearches and true is emitted; on failure the exception is
 * logged and false is emitted, so the emitter succeeds in both cases.
 */
package co.welvatra.logic.web;

import android.util.Log;

import co.welvatra.logic.model.RecentSearchAddress;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;

final class SaveRecentSearch implements OnCompleteListener<Void> {

    private final CloudApi service;
    private final RecentSearchAddress search;
    private final SingleEmitter<Boolean> callback;

    SaveRecentSearch(CloudApi service, RecentSearchAddress search, SingleEmitter<Boolean> callback) {
        this.service = service;
        this.search = search;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        service.logger.logWithStack("Recent search saved " + task.isSuccessful(), Log.INFO);
        if (task.isSuccessful()) {
            // save to user as well
            if (service.user != null) {
                // A null list is created before adding; with no cached user the local append is
                // skipped.
                if (service.user.recentSearches == null) {
                    service.user.recentSearches = new ArrayList<>();
                }
                service.user.recentSearches.add(search);
            }
            callback.onSuccess(true);
        } else {
            service.logger.logWithStack(task.getException(), Log.INFO);
            callback.onSuccess(false);
        }
    }
}
