/*
 * Runnable that sends one slice of a byte array through BluetoothLeService.writeBytes: up to 32
 * bytes starting at offset.
 */
package co.welvatra.logic.ble;

import java.util.Arrays;

final class SendBytesRunnable implements Runnable {
    private final BluetoothLeService bluetoothLeService;
    private final byte[] bytes;
    private final int offset;

    SendBytesRunnable(BluetoothLeService bluetoothLeService, byte[] bytes, int offset) {
        this.bluetoothLeService = bluetoothLeService;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    public void run() {
        // The end is clipped to the array length, so a 70-byte array at offsets 0, 32 and 64 gives
        // slices of 32, 32 and 6 bytes.
        bluetoothLeService.writeBytes(Arrays.copyOfRange(bytes, offset, Math.min(offset + 32, bytes.length)));
    }
}
