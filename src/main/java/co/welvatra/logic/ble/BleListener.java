/*
 * Callback contract through which the Bluetooth LE code reports to its owner: scan results as
 * device lists, connection and transfer events, decoded telemetry messages (accelerometer,
 * calibration, device state, journey and ring) and errors as WelvatraException. A few methods go
 * the other way and let the Bluetooth code ask the implementer about connection, activity,
 * readiness and the advertising interval it wants.
 */
package co.welvatra.logic.ble;

import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.telemetry.AccelerometerMessage;
import co.welvatra.logic.telemetry.CalibrationInfo;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.logic.telemetry.JourneyMessage;
import co.welvatra.logic.telemetry.RingMessage;
import co.welvatra.utils.WelvatraException;

import java.util.List;

public interface BleListener {

    void onTransferProgress(int progress);

    void onReadings(List<WelvatraDevice> bluetoothDevices);

    void onConnected();

    void onResult(boolean active);

    void onStart();

    void onStop();

    void onWrite();

    void onPacket(DeviceState state);

    void onDisconnected();

    boolean isConnected();

    void onNotify();

    boolean isActive();

    void onFlag(boolean result);

    void onAccelerometerMessage(AccelerometerMessage msg);

    void onCalibrationInfo(CalibrationInfo v);

    void onDeviceState(DeviceState v);

    void onJourneyMessage(JourneyMessage msg);

    void onRingMessage(RingMessage msg);

    void onRead();

    void onError(WelvatraException e);

    int getAdvertisingInterval();

    boolean isReady();

    void onScan();

    void onReset();
}
