/*
 * Continues removing a journey once the task it listens to completes. On success it deletes the
 * child of the journeys reference named after the document's id, and sends success to
 * JourneyFileDeletedListener and failure to JourneyFileDeleteFailureListener. Only the failure
 * listener also receives the downloadUrl. On failure nothing more happens beyond the log flush.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;

import co.welvatra.utils.FileLogger;

final class DocumentDeleteListener implements OnCompleteListener {

    private final CloudApi api;

    private final DocumentReference reference;

    private final String downloadUrl;

    @Override
    public final void onComplete(Task res) {
        new StringBuilder("delete reference ").append(res.isSuccessful());
        FileLogger.flush();

        if (res.isSuccessful()) {
            api.getJourneysRef().child(reference.getId()).delete()
                    .addOnSuccessListener(new JourneyFileDeletedListener(api, reference))
                    .addOnFailureListener(new JourneyFileDeleteFailureListener(api, reference, downloadUrl));
        }
    }

    DocumentDeleteListener(CloudApi api, DocumentReference reference, String downloadUrl) {
        this.api = api;
        this.reference = reference;
        this.downloadUrl = downloadUrl;
    }
}
