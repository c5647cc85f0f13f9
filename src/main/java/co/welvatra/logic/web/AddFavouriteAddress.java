/*
 * Handles completion of a backend write that adds a favourite. On success it appends the
 * FavouriteAddress to the cached user's list and emits a confirmation string; otherwise it reports
 * the translated task exception through CloudApi.notifyError.
 */
package co.welvatra.logic.web;

import android.util.Log;

import co.welvatra.logic.model.FavouriteAddress;

import co.welvatra.utils.FileLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;

final class AddFavouriteAddress implements OnCompleteListener<Void> {
    private final CloudApi service;
    private final FavouriteAddress favourite;
    private final SingleEmitter<String> callback;

    AddFavouriteAddress(CloudApi service, FavouriteAddress favourite, SingleEmitter<String> callback) {
        this.service = service;
        this.favourite = favourite;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        FileLogger.log("addAddressToFavourites result " + task.isSuccessful());
        if (task.isSuccessful()) {
            // With no cached user the write still counts as success and only the local copy is
            // skipped. A null list is created first so the add cannot fail.
            if (service.user != null) {
                if (service.user.favourites == null) {
                    service.user.favourites = new ArrayList<>();
                }
                service.user.favourites.add(favourite);
            }
            service.logger.logWithStack("user after fav added " + service.user, Log.INFO);
            callback.onSuccess("Address saved");
        } else {
            CloudApi.notifyError(callback, service.translateException(task.getException()));
        }
    }
}
