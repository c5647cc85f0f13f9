/*
 * Display side of a transfer: progress, completion, error and the class of the host screen.
 */
package co.welvatra.logic.device;

import co.welvatra.utils.WelvatraException;

public interface FeedbackView {
    void showTransferDone();

    void showError(WelvatraException e);

    void showProgress(int v);

    Class<?> getActivityClass();
}
