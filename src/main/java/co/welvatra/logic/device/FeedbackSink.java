package co.welvatra.logic.device;

/**
 * This is not related to FeedbackAck. Implementers receive only onCalibrationConfirmed and
 * onCalibrationFailed.
 */
public interface FeedbackSink {

    void onCalibrationFailed();

    void onCalibrationConfirmed();
}
