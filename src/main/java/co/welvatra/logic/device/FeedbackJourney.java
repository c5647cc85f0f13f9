package co.welvatra.logic.device;

import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.telemetry.DeviceState;

public interface FeedbackJourney {
    /**
     * This is passed a Firmware value, not a location.
     */
    void onLocation(Firmware firmware);

    void onPacket(DeviceState state);

    void onConnecting();

    void onTimeout();

    void onUpdate();
}
