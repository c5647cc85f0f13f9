package co.welvatra.logic.device;

/**
 * This is not related to FeedbackAck. Implementers receive only onStart2 and onStop2.
 */
public interface FeedbackSink {

    void onStop2();

    void onStart2();
}
