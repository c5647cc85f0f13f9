/*
 * Watches a Firestore query of offline journeys and mirrors it into the local journey directory:
 * added or modified documents are downloaded from their downloadUrl field, and removed ones have
 * their local file deleted.
 */
package co.welvatra.logic.web;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.utils.FileLogger;

import java.io.File;

final class JourneyChangesListener implements EventListener<QuerySnapshot> {
  private final CloudApi api;
  private final JourneyDataManager journey;

  JourneyChangesListener(CloudApi api, JourneyDataManager journey) {
    this.api = api;
    this.journey = journey;
  }

  @Override
  public final void onEvent(QuerySnapshot value,
                            FirebaseFirestoreException e) {
    // Errors and null snapshots are dropped without being reported.
    if (e == null && value != null) {
      // Only server-confirmed snapshots are applied; ones with pending local writes or served from
      // cache just flush the file logger.
      if (!value.getMetadata().hasPendingWrites() && !value.getMetadata().isFromCache()) {
        for (DocumentChange change : value.getDocumentChanges()) {
          // With no journey manager there is no directory, so every change is skipped.
          if (journey != null) {
            if (change.getType() == DocumentChange.Type.ADDED
                || change.getType() == DocumentChange.Type.MODIFIED) {
              final String downloadUrl = (String) change.getDocument().getData().get("downloadUrl");
              api.downloadOfflineJourney(journey.getJourneyDirectory(), downloadUrl);

            } else {
              if (change.getType() == DocumentChange.Type.REMOVED) {
                final File folder = journey.getJourneyDirectory();
                // The local file is named by the document id.
                final File file = new File(folder, change.getDocument().getId());
                file.delete();
              }
            }
          }
        }
      } else {
        FileLogger.flush();
      }
    }
  }
}
