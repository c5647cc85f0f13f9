package co.welvatra.logic.device;

/**
 * Both FeedbackResult and DeviceDiscoveryCallback extend this, so both carry onStart and onStop3.
 */
public interface FeedbackAck {
    void onStart();

    void onStop3();
}
