/*
 * Handles completion of a backend delete of one favourite. On success the cached user's favourites
 * are rebuilt without the deleted entry and a confirmation string is emitted; on failure the
 * translated exception goes to CloudApi.notifyError.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.FavouriteItem;

import co.welvatra.utils.FileLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

final class DeleteFavouriteAddress implements OnCompleteListener<Void> {
    private final CloudApi service;
    private final FavouriteItem address;
    private final SingleEmitter<String> callback;

    DeleteFavouriteAddress(CloudApi service, FavouriteItem address, SingleEmitter<String> callback) {
        this.service = service;
        this.address = address;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        FileLogger.log("deleteFavouriteAddress success " + task.isSuccessful());
        if (task.isSuccessful()) {
            // A new list is built and swapped in rather than removing entries during iteration.
            // Every entry whose welvatraId equals the deleted item's id is dropped, so duplicates
            // of that id all go: for ids A, B, A, deleting A leaves only B.
            List<FavouriteAddress> favourites = new ArrayList<>();
            for (FavouriteAddress favourite : service.user.favourites) {
                if (!favourite.welvatraId.equals(address.welvatraId)) {
                    favourites.add(favourite);
                }
            }
            service.user.favourites = favourites;
            callback.onSuccess("Removed successfully on backend");
        } else {
            CloudApi.notifyError(callback, service.translateException(task.getException()));
        }
    }
}
