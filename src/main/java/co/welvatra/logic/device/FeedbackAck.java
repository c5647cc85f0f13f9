package co.welvatra.logic.device;

/**
 * Both FeedbackResult and DeviceDiscoveryCallback extend this, so both carry onBluetoothEnabled
 * and onBlePermissionsNeeded.
 */
public interface FeedbackAck {
    void onBluetoothEnabled();

    void onBlePermissionsNeeded();
}
