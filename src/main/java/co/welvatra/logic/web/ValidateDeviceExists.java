/*
 * Turns the Devices query result into the emitted Boolean. Exactly one matching document emits
 * true after its data is logged, any other count emits a default server error, and a failed query
 * emits the translated exception.
 */
package co.welvatra.logic.web;

import android.util.Log;

import co.welvatra.utils.WelvatraException;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.SingleEmitter;

final class ValidateDeviceExists implements OnCompleteListener<QuerySnapshot> {
    private final CloudApi service;
    private final SingleEmitter<Boolean> callback;

    ValidateDeviceExists(CloudApi service, SingleEmitter<Boolean> callback) {
        this.service = service;
        this.callback = callback;
    }

    /**
     * There should only be one document corresponding to address of a device
     */
    @Override
    public final void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            // Zero matches and duplicates are both rejected, so false is never emitted; a missing
            // device arrives as an error.
            if (task.getResult().getDocuments().size() == 1) {
                service.logger.logWithStack(task.getResult().getDocuments().get(0).getData(), Log.INFO);
                callback.onSuccess(true);
            } else {
                CloudApi.notifyError(callback, WelvatraException.newDefaultServerError());
            }
        } else {
            CloudApi.notifyError(callback, service.translateException(task.getException()));
        }
    }
}
