/*
 * Receiver for firmware availability, DeviceState packets, a connecting notice and two battery
 * notices, one for low and one for out.
 */
package co.welvatra.logic.device;

import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.telemetry.DeviceState;

public interface FeedbackJourney {
    /** Newer firmware than the device's is available. */
    void onFirmwareUpdateAvailable(Firmware firmware);

    void onPacket(DeviceState state);

    void onConnecting();

    void onBatteryLow();

    void onBatteryOut();
}
