/*
 * Starts deleting an offline journey once a document read completes. It takes the document's
 * downloadUrl field, records it in the session as the pending delete for fileName, and only then
 * asks the api to delete the journey document with the same url. As a result the url stays
 * recorded even if that delete fails. A failed read is logged and goes no further.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

final class FileUrlUpdateListener implements OnCompleteListener {

    private final CloudApi api;

    private final String fileName;

    private final DocumentReference reference;

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            String downloadUrl = (String) ((DocumentSnapshot) task.getResult()).get("downloadUrl");
            api.session.setOfflineJourneyDelete(fileName, downloadUrl);
            api.deleteJourneyDocument(reference, downloadUrl);
        } else {
            api.logger.logWithStack("error deleting file " + fileName + " " + task.getException(), 4);
        }
    }

    FileUrlUpdateListener(CloudApi api, String fileName, DocumentReference reference) {
        this.api = api;
        this.fileName = fileName;
        this.reference = reference;
    }
}
