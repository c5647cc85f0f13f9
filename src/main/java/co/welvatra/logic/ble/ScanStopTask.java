/*
 * Timer task that ends a scan started by startScan by calling stopScan.
 */
package co.welvatra.logic.ble;

import java.util.TimerTask;

public final class ScanStopTask extends TimerTask {

    final BluetoothLeService service;

    public ScanStopTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.stopScan();
    }

}
