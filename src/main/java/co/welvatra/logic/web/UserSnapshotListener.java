package co.welvatra.logic.web;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.model.UserModel;

/**
 * Live listener on the user document that merges device settings from the server into the
 * in-memory user.
 */
final class UserSnapshotListener implements EventListener<DocumentSnapshot> {
  private final CloudApi api;
  private final JourneyManager journey;

  UserSnapshotListener(CloudApi api, JourneyManager journey) {
    this.api = api;
    this.journey = journey;
  }

  @Override
  public final void onEvent(DocumentSnapshot value,
                            FirebaseFirestoreException e) {
    if (e == null && value != null) {
      // Ignores local echoes and cached snapshots, so only server data is merged. Nothing is
      // merged until api.user has been loaded.
      if (!value.getMetadata().hasPendingWrites() && !value.getMetadata().isFromCache() &&
          value.getData() != null && api.user != null) {
        final UserModel other = api.mapper.userFromMap(value.getData(),
            value.getId());
        api.logger.logWithStack("Updated user remotely " + other, 4);
        // With no local device the remote one is taken whole. Otherwise, when the remote user has a
        // device, only remoteSettings and advertisementInterval are copied, and the other local
        // device fields are kept.
        if (api.user.device == null) {
          api.user.device = other.device;
        } else if (other.device != null) {
          api.user.device.remoteSettings = other.device.remoteSettings;
          api.user.device.advertisementInterval = other.device.advertisementInterval;
          final WelvatraDevice device = journey.activeDevice;
          // The journey's active device gets the new settings only while isJourneyActive() is
          // false.
          if (device != null && !journey.isJourneyActive()) {
            device.remoteSettings = api.user.device.remoteSettings;
            journey.updateDeviceSettingsIfNecessary();
          }
        }
      }
    }
  }
}
