/*
 * Task that writes the service's last stored packet to the device again, reading lastPacket when
 * it runs rather than when it was created.
 */
package co.welvatra.logic.ble;

final class ResendPacketRunnable implements Runnable {
    private final BluetoothLeService.GattCallback gattCallback;

    ResendPacketRunnable(BluetoothLeService.GattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void run() {
        // Resends the last written bytes unchanged.
        gattCallback.service.writeBytes(gattCallback.service.lastPacket);
    }
}
