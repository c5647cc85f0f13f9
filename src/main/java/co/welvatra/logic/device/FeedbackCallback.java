/*
 * Callback with one start notice and one error notice that carries a WelvatraException.
 */
package co.welvatra.logic.device;

import co.welvatra.utils.WelvatraException;

public interface FeedbackCallback {
    void onStart();

    void onError(WelvatraException e);
}
