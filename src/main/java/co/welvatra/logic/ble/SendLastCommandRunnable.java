/*
 * Task that writes the service's last command string again; lastCommand is read when the task
 * runs, so a command sent in between is the one repeated.
 */
package co.welvatra.logic.ble;

final class SendLastCommandRunnable implements Runnable {
    private final BluetoothLeService bluetoothLeService;

    SendLastCommandRunnable(BluetoothLeService bluetoothLeService) {
        this.bluetoothLeService = bluetoothLeService;
    }

    @Override
    public void run() {
        // Resends the last command as it is.
        bluetoothLeService.writeString(bluetoothLeService.lastCommand);
    }
}
