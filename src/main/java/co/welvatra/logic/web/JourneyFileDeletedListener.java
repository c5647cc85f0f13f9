/*
 * Success callback for removing a journey file from storage; it flushes the file log and clears
 * the id's pending-delete entry in the session.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

import co.welvatra.utils.FileLogger;

/**
 * After the journey file behind a deleted document is removed from storage, the pending delete for
 * its id is cleared.
 */
final class JourneyFileDeletedListener implements OnSuccessListener<Void> {
  private final CloudApi api;
  private final DocumentReference document;

  JourneyFileDeletedListener(CloudApi api, DocumentReference document) {
    this.api = api;
    this.document = document;
  }


  @Override
  public final void onSuccess(Void aVoid) {
    FileLogger.flush();
    // The id comes from the document reference given at construction.
    api.session.setOfflineJourneyDelete(document.getId(), null);
  }
}
