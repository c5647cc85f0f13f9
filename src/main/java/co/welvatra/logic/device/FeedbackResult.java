/*
 * Outcome receiver for done or error that also takes the FeedbackAck signals.
 */
package co.welvatra.logic.device;

import co.welvatra.utils.WelvatraException;

public interface FeedbackResult extends FeedbackAck {

    void onDone();

    void onError(WelvatraException e);
}
