package co.welvatra.logic.ble;

final class ReconnectRunnable implements Runnable {
    private final BluetoothLeService bluetoothLeService;

    ReconnectRunnable(BluetoothLeService bluetoothLeService) {
        this.bluetoothLeService = bluetoothLeService;
    }

    @Override
    public void run() {
        // Resends the last command as it is.
        bluetoothLeService.writeString(bluetoothLeService.lastCommand);
    }
}
