package co.welvatra.logic.device;

/**
 * Both FeedbackResult and DeviceDiscoveryCallback extend this, so both carry onBluetoothEnabled
 * and onStop3.
 */
public interface FeedbackAck {
    void onBluetoothEnabled();

    void onStop3();
}
