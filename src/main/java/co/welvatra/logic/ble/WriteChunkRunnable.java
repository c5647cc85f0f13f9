/*
 * Runnable that writes one piece of a text command through BluetoothLeService.writeCommand,
 * passing false as the second argument.
 */
package co.welvatra.logic.ble;

public final class WriteChunkRunnable implements Runnable {
    private final BluetoothLeService service;
    private final String text;
    private final int offset;

    @Override
    public void run() {
        // A piece is at most 32 characters; a 40-character text at offset 32 sends characters 32
        // to 39, and an offset past the end throws.
        service.writeCommand(text.substring(offset,
                Math.min(offset + 32, text.length())),
                false);

    }

    public WriteChunkRunnable(BluetoothLeService service, String text, int offset) {
        this.service = service;
        this.text = text;
        this.offset = offset;
    }
}
