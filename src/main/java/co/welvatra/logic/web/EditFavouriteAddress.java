/*
 * Handles completion of a backend label edit for a favourite. On success it copies the new label
 * onto every cached favourite with the same welvatraId and emits a confirmation string; otherwise
 * it reports the translated exception through CloudApi.notifyError.
 */
package co.welvatra.logic.web;

import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.FavouriteItem;

import co.welvatra.utils.FileLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.reactivex.SingleEmitter;

final class EditFavouriteAddress implements OnCompleteListener<Void> {
    private final CloudApi service;
    private final FavouriteItem edit;
    private final SingleEmitter<String> callback;

    EditFavouriteAddress(CloudApi service, FavouriteItem edit, SingleEmitter<String> callback) {
        this.service = service;
        this.edit = edit;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        FileLogger.log("editFavouriteAddress result " + task.isSuccessful());
        if (task.isSuccessful()) {
            // Entries are changed in place, so any holder of these FavouriteAddress objects sees
            // the new label. Only the label is copied, no other field of the edit.
            for (FavouriteAddress favourite : service.user.favourites) {
                if(favourite.welvatraId.equals(edit.welvatraId)){
                    favourite.label = edit.label;
                }
            }
            callback.onSuccess("Edited successfully on backend");
        } else {
            CloudApi.notifyError(callback, service.translateException(task.getException()));
        }
    }
}
