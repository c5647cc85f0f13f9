/*
 * Runs on the UI thread to hide progress, set the exception's resMessage to the callback's failure
 * message id and pass the exception to the dialog. The exception object itself is changed, so
 * every holder of it sees the new resMessage.
 */
package co.welvatra.logic.device;

import co.welvatra.utils.WelvatraException;

final class ShowErrorRunnable implements Runnable {
    private final FirmwareUpdateCallback firmwareUpdateCallback;
    private final WelvatraException e;

    ShowErrorRunnable(FirmwareUpdateCallback firmwareUpdateCallback, WelvatraException e) {
        this.firmwareUpdateCallback = firmwareUpdateCallback;
        this.e = e;
    }

    @Override
    public void run() {
        firmwareUpdateCallback.dialog.showProgress(false);
        e.resMessage = firmwareUpdateCallback.failureMessage;
        firmwareUpdateCallback.dialog.showError(e);
    }
}
