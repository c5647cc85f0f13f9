/*
 * Runnable that opens or reopens a GATT connection to one device address, reading and writing the
 * package-visible fields of the BluetoothLeService it was given. It first arms a connection timer
 * if none exists. Then it either asks the existing BluetoothGatt to reconnect and returns, or
 * looks up the device on the adapter, creates a new connection and records the address.
 */
package co.welvatra.logic.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.util.Log;

import java.util.Timer;

final class ConnectRunnable implements Runnable {
    private final BluetoothLeService bluetoothLeService;
    private final String address;

    ConnectRunnable(BluetoothLeService bluetoothLeService, String address) {
        this.bluetoothLeService = bluetoothLeService;
        this.address = address;
    }

    @Override
    public void run() {
        if (bluetoothLeService.connectionTimer == null) {
            bluetoothLeService.connectionTimer = new Timer();
            // The delay is 20000 ms only on a first attempt, when no reset is in progress and the
            // state is notStarted; every other case gets 10000 ms. Because a timer is made only
            // when the field is null, running this again does not restart it.
            bluetoothLeService.scheduleTimer(bluetoothLeService.connectionTimer, bluetoothLeService.new ConnectionTimerTask(), !bluetoothLeService.resetInProgress && bluetoothLeService.state == BluetoothLeService.State.notStarted ? 20000 : 10000);
        }
        if (bluetoothLeService.bluetoothGatt != null) {

            int connectionState = bluetoothLeService.bluetoothManager.getConnectionState(bluetoothLeService.bluetoothGatt.getDevice(), BluetoothProfile.GATT);
            bluetoothLeService.logger.logWithStack("connectionState = " + connectionState, Log.INFO);

            // The cached write characteristic is cleared before reconnecting. This path returns
            // early, so it never creates a new gatt object and never updates deviceAddress.
            bluetoothLeService.writeCharacteristic = null;
            boolean reconnected = bluetoothLeService.bluetoothGatt.connect();
            bluetoothLeService.logger.logWithStack("reconnected " + reconnected, Log.INFO);
            return;
        } else {
            bluetoothLeService.logger.logWithStack("connectionState = mBluetoothGatt null ", Log.INFO);
        }

        // Reached only when no gatt object exists yet; an unknown device ends the run after
        // logging, with the timer still armed.
        final BluetoothDevice device = bluetoothLeService.bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            bluetoothLeService.logger.logWithStack("Device not found.  Unable to connect.", Log.INFO);
            return;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the LE transport is requested explicitly; older versions have no
            // transport parameter.
            bluetoothLeService.bluetoothGatt = device.connectGatt(bluetoothLeService.context, false, bluetoothLeService.gattCallback,
                    BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothLeService.bluetoothGatt = device.connectGatt(bluetoothLeService.context, false, bluetoothLeService.gattCallback);
        }

        bluetoothLeService.logger.logWithStack("Trying to create a new connection. Request high priority result " + false, Log.INFO);
        // The address is stored only after connectGatt has been called, not when the device lookup
        // fails.
        bluetoothLeService.deviceAddress = address;

    }
}
