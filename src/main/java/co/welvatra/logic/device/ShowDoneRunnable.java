package co.welvatra.logic.device;

final class ShowDoneRunnable implements Runnable {
    private final FirmwareUpdateCallback firmwareUpdateCallback;

    ShowDoneRunnable(FirmwareUpdateCallback firmwareUpdateCallback) {
        this.firmwareUpdateCallback = firmwareUpdateCallback;
    }

    @Override
    public void run() {
        // Progress is hidden first, then the view takes its success step (retry).
        firmwareUpdateCallback.dialog.showProgress(false);
        firmwareUpdateCallback.dialog.retry();
    }
}
