package co.welvatra.logic.device;

final class ShowDoneRunnable implements Runnable {
    private final FirmwareUpdateCallback firmwareUpdateCallback;

    ShowDoneRunnable(FirmwareUpdateCallback firmwareUpdateCallback) {
        this.firmwareUpdateCallback = firmwareUpdateCallback;
    }

    @Override
    public void run() {
        // Progress is hidden first, then the dialog is dismissed.
        firmwareUpdateCallback.dialog.showProgress(false);
        firmwareUpdateCallback.dialog.dismiss();
    }
}
