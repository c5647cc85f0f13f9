/*
 * Receiver of discovered device lists that also gets the FeedbackAck Bluetooth and permission
 * signals.
 */
package co.welvatra.logic.device;

import co.welvatra.logic.model.WelvatraDevice;

import java.util.List;

public interface DeviceDiscoveryCallback extends FeedbackAck {

    void onReadings(List<WelvatraDevice> bluetoothDevices);

}
