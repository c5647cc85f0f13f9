package co.welvatra.logic.web;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.firestore.DocumentReference;

/**
 * When a journey document fails to save, the same metadata value is handed back to
 * uploadOfflineJourneyMetadata under the same document id.
 */
final class JourneyFileDeleteFailureListener implements OnFailureListener {
  private final CloudApi api;
  private final DocumentReference document;
  private final String value;

  JourneyFileDeleteFailureListener(CloudApi api, DocumentReference document, String value) {
    this.api = api;
    this.document = document;
    this.value = value;
  }


  @Override
  public final void onFailure(Exception e) {
    final CloudApi api = this.api;
    final DocumentReference document = this.document;
    final String value = this.value;
    api.uploadOfflineJourneyMetadata(document.getId(), value);
  }
}
