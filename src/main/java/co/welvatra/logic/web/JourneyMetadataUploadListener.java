/*
 * Finishes an offline journey upload. When the write it listens to succeeds, it sets the journey's
 * upload state in the session to "done", keyed by journeyId. On failure it logs the exception and
 * leaves that session entry as it was.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import co.welvatra.utils.FileLogger;

final class JourneyMetadataUploadListener implements OnCompleteListener {

    private final CloudApi api;

    private final String journeyId;

    @Override
    public final void onComplete(Task res) {
        new StringBuilder("uploadOfflineJourneyMetadata result ").append(res.isSuccessful());
        FileLogger.flush();

        if (res.isSuccessful()) {
            //mark as uploaded
            api.session.setOfflineJourneyUpload(journeyId, "done");
        } else {
            api.logger.logWithStack("error saving offline journey " + res.getException(), 4);
        }
    }

    JourneyMetadataUploadListener(CloudApi api, String journeyId) {
        this.api = api;
        this.journeyId = journeyId;
    }
}
