/*
 * Failure callback for removing a journey file from storage. It hands the document id and the
 * file's download URL back to CloudApi, so the metadata record is written again for the file that
 * could not be deleted.
 */
package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.DocumentReference;

/**
 * When the journey file behind a deleted document cannot be removed from storage, the document
 * is written again through uploadOfflineJourneyMetadata, with the same download URL and id.
 */
final class JourneyFileDeleteFailureListener implements OnFailureListener {
  private final CloudApi api;
  private final DocumentReference document;
  private final String downloadUrl;

  JourneyFileDeleteFailureListener(CloudApi api, DocumentReference document, String downloadUrl) {
    this.api = api;
    this.document = document;
    this.downloadUrl = downloadUrl;
  }


  @Override
  public final void onFailure(Exception e) {
    // Only the reference's id is used; the exception is dropped without being logged.
    api.uploadOfflineJourneyMetadata(document.getId(), downloadUrl);
  }
}
