/*
 * Runs on the UI thread to set the dialog's progress text from a percentage, always passing true
 * as the second argument.
 */
package co.welvatra.logic.device;

import co.welvatra.R;

final class ShowProgressRunnable implements Runnable {
    private final FirmwareUpdateCallback firmwareUpdateCallback;
    private final int progress;

    ShowProgressRunnable(FirmwareUpdateCallback firmwareUpdateCallback, int progress) {
        this.firmwareUpdateCallback = firmwareUpdateCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Only exactly 100 switches to the transfer_finishing text. Every other value, including
        // values over 100, is formatted into transfer_progress, so 42 fills that string with 42.
        if (progress == 100) {
            firmwareUpdateCallback.dialog.showProgressMessage(firmwareUpdateCallback.activity.getString(R.string.transfer_finishing), true);

        } else {
            firmwareUpdateCallback.dialog.showProgressMessage(firmwareUpdateCallback.activity.getString(R.string.transfer_progress, progress), true);
        }
    }
}
