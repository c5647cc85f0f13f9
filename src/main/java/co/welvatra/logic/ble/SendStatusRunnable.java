/*
 * Runnable that builds the text "OK+Get:" followed by the service's baudRate and passes its bytes,
 * in the platform default charset, to the GATT callback's processResponse.
 */
package co.welvatra.logic.ble;

final class SendStatusRunnable implements Runnable {
    private final BluetoothLeService.GattCallback gattCallback;

    SendStatusRunnable(BluetoothLeService.GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("OK+").append("Get:").append(gattCallback.service.baudRate);
        gattCallback.processResponse(sb.toString().getBytes());
    }
}
