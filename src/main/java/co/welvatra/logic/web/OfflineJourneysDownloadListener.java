/*
 * Handles the result of a query for offline journey documents. Each returned document's
 * downloadUrl is saved in the session as a pending download, keyed by the url's last segment. Then
 * every pending download in the session, not only those just added, is started through the api
 * into the journey directory. A failed query does nothing beyond the log flush.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.utils.FileLogger;

import java.util.List;
import java.util.Map;

final class OfflineJourneysDownloadListener implements OnCompleteListener {

    private final CloudApi api;

    private final JourneyDataManager journey;

    @Override
    public final void onComplete(Task res) {
        new StringBuilder("downloadOfflineJourneys res ").append(res.isSuccessful());
        FileLogger.flush();

        if (res.isSuccessful()) {
            List<DocumentSnapshot> resultDocuments = ((QuerySnapshot) res.getResult()).getDocuments();

            for (DocumentSnapshot doc: resultDocuments) {

                String downloadUrl = (String) doc.get("downloadUrl");
                FileLogger.flush();

                // Keying by the url's last segment means two documents whose urls end alike
                // collapse into a single pending download.
                api.session.setOfflineJourneyDownload(CloudApi.lastSegment(downloadUrl), downloadUrl);
            }

            Map<String, String> downloadableJourneys = api.session.getOfflineJourneysDownloads();

            new StringBuilder("offline journeys to download ").append(downloadableJourneys);
            FileLogger.flush();

            for (Map.Entry<String, String> entry : downloadableJourneys.entrySet()) {
                api.downloadOfflineJourney(journey.getJourneyDirectory(), entry.getValue());
            }

        }
    }

    OfflineJourneysDownloadListener(CloudApi api, JourneyDataManager journey) {
        this.api = api;
        this.journey = journey;
    }
}
