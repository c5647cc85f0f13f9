/*
 * Reconnects the BLE service to its stored device address, reports whether the connect call was
 * accepted, and resumes the service's post-reconnect work only if the callback reports a live
 * connection. All state is read through the GATT callback's service when the task runs.
 */
package co.welvatra.logic.ble;

final class ReconnectAfterDropRunnable implements Runnable {
    private final BluetoothLeService.GattCallback gattCallback;

    ReconnectAfterDropRunnable(BluetoothLeService.GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void run() {
        boolean sent = gattCallback.service.connect(gattCallback.service.deviceAddress);
        // The connect result is reported whether it succeeded or not.
        gattCallback.service.callback.onFlag(sent);
        // afterReconnect runs only when the listener says the connection is up.
        if (gattCallback.service.callback.isConnected()) {
            gattCallback.service.afterReconnect();

        }

    }
}
