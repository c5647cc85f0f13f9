package co.welvatra.logic.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import co.welvatra.logic.journey.GeodesicMath;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.model.DeviceSettings;
import co.welvatra.logic.telemetry.AccelerometerData;
import co.welvatra.logic.telemetry.AccelerometerMessage;
import co.welvatra.logic.telemetry.CalibrationInfo;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.logic.telemetry.JourneyInstructions;
import co.welvatra.logic.telemetry.JourneyMessage;
import co.welvatra.logic.telemetry.RingMessage;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.FormatUtils;

import com.google.common.primitives.Bytes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothLeService extends Service {

    /**
     * Each code equals the constant's ordinal. processResponse steps forward with
     * State.values()[state.code + 1], and the other methods compare codes as ranges, so reordering
     * constants or leaving gaps in the codes changes the upload sequence.
     */
    public enum State {
        notStarted(0),
        started(1),
        programmingBaudSet(2),
        ready(3),
        synced(4),
        majorVersionChecked(5),
        minorVersionChecked(6),
        programModeSet(7),
        addressLoaded(8),
        transferDone(9),
        leftProgramming(10),
        aborted(11)
        ;

        /**
         * Used only for ordering checks, e.g. ready and above means an upload is running, and
         * above minorVersionChecked is what isStarted tests.
         */
        private final int code;

        State(int code) {
            this.code = code;
        }

    }

    /**
     * The notifications read in onCharacteristicChanged come from this same characteristic, looked
     * up inside service 0000FFE0 in onServicesDiscovered.
     */
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");

    /**
     * During an upload, a notification holding just this byte starts a fresh responseBuffer of its
     * hex, and a lone OK_RESPONSE byte is appended to it.
     */
    static final byte[] IN_SYNC_RESPONSE = {0x14};
    static final byte[] OK_RESPONSE = {0x10};

    /**
     * processResponse looks for this hex form in responseBuffer, so the pair still counts when its
     * two bytes arrive in separate notifications.
     */
    static final byte[] IN_SYNC_OK_RESPONSE = new byte[]{0x14, 0x10};
    static final String IN_SYNC_OK_HEX = FormatUtils.toHexString(IN_SYNC_OK_RESPONSE);
    /**
     * The two three-byte variants are matched anywhere inside one notification and advance the
     * upload just like the plain pair.
     */
    static final byte[] IN_SYNC_6_OK_RESPONSE = new byte[]{0x14, 0x06, 0x10};
    static final byte[] IN_SYNC_2_OK_RESPONSE = new byte[]{0x14, 0x02, 0x10};
    /**
     * sendNextPacket writes this in state ready. The next two arrays go out in synced and
     * majorVersionChecked, and the program-mode pair is written in minorVersionChecked and
     * transferDone.
     */
    private static final byte[] SYNC_COMMAND = new byte[]{0x30, 0x20};
    private static final byte[] SYNCED_COMMAND = new byte[] {0x41, -0x7f, 0x20};

    private static final byte[] MAJOR_VERSION_CHECKED_COMMAND = new byte[] {0x41, -0x7e, 0x20};
    private static final byte[] ENTER_PROGRAM_MODE_COMMAND = new byte[] {0x50, 0x20};
    private static final byte[] LEAVE_PROGRAM_MODE_COMMAND = new byte[] {0x51, 0x20};
    /**
     * Queue of AT configuration commands. One is written per "OK+Set:" reply, and the field is
     * null while no batch is running.
     */
    List<String> pendingCommands;
    /**
     * Runs WriteRetryTask every 2500 ms while a write is waiting or an upload step is unanswered.
     * cancelTimer nulls it so scheduleWriteTimer can arm a new one.
     */
    Timer writeTimer;
    /**
     * Armed in onCharacteristicWrite after a command write is reported. If 2500 ms pass with no
     * reply to cancel it, an upload is aborted.
     */
    Timer responseTimer;
    /**
     * Runs the "#0;" status polling started by transferState. It is left running through a module
     * reset so polling carries over the reconnect.
     */
    private Timer deviceStateTimer;
    /**
     * Cancelled once the expected service is found. Its ConnectionTimerTask otherwise retries or
     * reports a timeout.
     */
    Timer connectionTimer;
    /**
     * Values refused by the stack wait here. Entries are added from writeBytes and removed in
     * onCharacteristicWrite, which run on different threads.
     */
    private final List<byte[]> pendingWrites = new CopyOnWriteArrayList<>();
    public BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Holds whether the last writeCharacteristic call was accepted. After a refusal, later values
     * queue up until onCharacteristicWrite, a timer or cancelTimers sets it back to true.
     */
    private boolean writeConfirmed;
    /**
     * Set by an "OK+RESET" reply. While it is true, writeBytes drops every value and a link drop
     * leads to a reconnect. onServicesDiscovered clears it after the link is back.
     */
    public boolean resetInProgress;
    /**
     * Rate last asked for by setBaudRate. An "OK+Get:" reply during an upload counts as success
     * only when it ends with this text.
     */
    String baudRate;
    /**
     * onCharacteristicWrite compares the reported value with this to decide whether to arm
     * responseTimer. A GATT_SUCCESS report clears it.
     */
    byte[] lastWrittenBytes;
    /**
     * Filled by startFirmwareTransfer and indexed by chunkIndex, the next chunk to send. It is
     * released once the baud reply after the upload arrives.
     */
    byte[][] firmwareChunks;
    int chunkIndex;
    /**
     * Heading offset taken from the last valid "&j" message. It stays null until the first one
     * arrives, and headingFor adds it.
     */
    private Integer tiltedHeading;
    /**
     * Method name of the latest sendCommand caller seen while tiltedHeading was null. It is called
     * reflectively on the listener when the first "&j" arrives.
     */
    private String firstCommandName;
    /**
     * A forced command held back while "AT+PIO40" goes out. It is sent after the "OK+PIO4:1"
     * reply.
     */
    String lastCommand;
    /**
     * Set by afterReconnect: lastCommand goes out again once the link is back.
     */
    private boolean resendAfterReconnect;
    /**
     * The last bytes written, kept for ResendPacketRunnable after lastWrittenBytes is cleared.
     */
    byte[] lastPacket;
    /**
     * When sendStartPhaseTwoCommand last sent "$2;".
     */
    public Date lastMessageDate;
    /**
     * How long startScan scans before ScanStopTask ends it.
     */
    private static final long SCAN_PERIOD = 5000;

    public BluetoothManager bluetoothManager;
    public BluetoothLeScanner bleScanner;

    public BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;
    String deviceAddress;
    public Timer scanTimer;
    /**
     * A Set, so a device advertising many times during one scan is listed once.
     */
    public Set<BluetoothDevice> scanResults;
    public Date lastScanTime;
    public boolean connectionRequested;
    public BleListener scanCallbackListener;
    public AppPreferences preferences;
    /**
     * Posts to the looper of the thread that creates the service. All the delayed runnables used
     * here run there.
     */
    public Handler handler = new Handler();
    public BleListener callback;
    public Context context;
    public boolean stateReceiverRegistered;
    public FileLogger logger;
    /**
     * Progress of the running upload. notStarted means idle, and many replies are read differently
     * depending on it.
     */
    public State state = State.notStarted;
    /**
     * Upload step stored in preferences, loaded in setup and startFirmwareTransfer. setState
     * updates it only while it is not yet past minorVersionChecked.
     */
    public State currentState;

    /**
     * Carries partial input between notifications. During the byte handshake it holds hex such as
     * "14" waiting for "10", and otherwise it holds the unterminated tail of a text message.
     */
    String responseBuffer = "";

    /**
     * Writes a sign digit and the magnitude through pad3Digits. 12 gives "0" + pad3Digits(12) and
     * -45 gives "1" + pad3Digits(45), so the sign never takes a digit position.
     */
    public static String formatSignedInt(int signedHeading) {
        String value;
        if (signedHeading >= 0) {
            value = "0" + FormatUtils.pad3Digits(signedHeading);
        } else {
            value = "1" + FormatUtils.pad3Digits(signedHeading * (-1));
        }
        return value;
    }

    /**
     * Always updates state, but persists it only while currentState is not yet past
     * minorVersionChecked and the new state lies strictly between notStarted and aborted. For
     * example, with currentState synced, setState(programModeSet) stores programModeSet. From then
     * on isStarted(currentState) holds, so the later steps are not stored until finishTransfer
     * resets currentState. A return to notStarted lowers the connection priority that
     * startFirmwareTransfer raised.
     */
    private void setState(State state) {
        this.state = state;
        if(!(isStarted(currentState))) {
            if(state.code > State.notStarted.code && state.code < State.aborted.code) {
                this.preferences.setLastTransferState(state);
                this.currentState = state;
            }
        }
        if(state == State.notStarted && bluetoothGatt != null) {
            this.bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
        }
    }

    /**
     * True from programModeSet (code 7) on, which includes aborted.
     */
    public static boolean isStarted(State state) {
        return state.code > State.minorVersionChecked.code;
    }

    /**
     * Hands the bound client this service.
     */
    public final class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("WELVATRA", "onBind");
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("WELVATRA", "onUnbind");
        this.closeGatt();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if(logger != null) {
            logger.logWithStack("BluetoothLeService.java:470", 4);
        }
        if(callback != null) {
            callback.onReset();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if(logger != null) {
            logger.logWithStack("BluetoothLeService.java:479", 4);
        }
        if(callback != null) {
            callback.onReset();
        }
    }

    private final IBinder binder = new LocalBinder();

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    final GattCallback gattCallback = new GattCallback();

    /**
     * Runs on the Bluetooth stack's binder thread, so work that must run in order or after a pause
     * is posted to handler.
     */
    final class GattCallback extends BluetoothGattCallback {
        /**
         * Lets the runnables built with this callback reach the outer service.
         */
        final BluetoothLeService service = BluetoothLeService.this;

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            logger.logWithStack("status " + status + " newState " + newState, 4);
            // On connect, discovery follows and onServicesDiscovered finishes setup. On disconnect
            // the GATT is closed first, which drops queued writes and timers. With the adapter
            // still on, an unexpected drop while idle is reported as error 4, and any other drop
            // goes to ReconnectAfterDropRunnable 100 ms later.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                logger.logWithStack("Connected to GATT server.", 4);
                // Service discovery is asynchronous, and its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
                logger.logWithStack("Attempting to start service discovery:", 4);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                logger.logWithStack("Disconnected from GATT server. mBluetoothAdapter.getState()=" + bluetoothAdapter.getState(), 4);
                closeGatt();
                if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    if (state == State.notStarted && !resetInProgress && !callback.isConnected()) {
                        callback.onError(new WelvatraException(4, "Disconnected"));
                    } else {
                        handler.postDelayed(new ReconnectAfterDropRunnable(this), 100);
                    }
                }
            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            logger.logWithStack("onServicesDiscovered received: " + status, 4);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                StringBuilder sb = new StringBuilder();
                for (BluetoothGattService service : BluetoothLeService.this.bluetoothGatt.getServices()) {
                    sb.append(service.getUuid().toString()).append(", ");
                }
                logger.logWithStack("BluetoothLeService.java:257 " + sb.toString(), 4);
                // With the service missing, nothing more is set up and connectionTimer stays
                // armed, so ConnectionTimerTask still retries or reports a timeout.
                BluetoothGattService service = BluetoothLeService.this.bluetoothGatt.getService(UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB"));
                if (service == null) {
                    return;
                }
                cancelTimer(connectionTimer);
                StringBuilder sb2 = new StringBuilder();
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    sb2.append(characteristic.getUuid().toString()).append(", ");
                }
                logger.logWithStack("BluetoothLeService.java:268 " + sb2.toString(), 4);
                BluetoothLeService.this.writeCharacteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
                BluetoothLeService.this.writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                // Marks the write slot free so the first write after connecting goes straight out
                // instead of being queued.
                writeConfirmed = true;
                // Turns on delivery of this characteristic's changes to onCharacteristicChanged,
                // where every reply is read.
                BluetoothLeService.this.bluetoothGatt.setCharacteristicNotification(BluetoothLeService.this.writeCharacteristic, true);
                // A reconnect after OK+RESET continues with SendStatusRunnable. An idle connection
                // is reported to the listener, and a transfer resumes with ResendPacketRunnable.
                if (resetInProgress) {
                    resetInProgress = false;
                    // The baud reply is treated as already answered, and SendStatusRunnable
                    // continues after the reconnect.
                    logger.logWithStack("pretend AT+BAUD? is responded "+ baudRate, 4);
                    handler.postDelayed(new SendStatusRunnable(this), 200);
                } else if(state == State.notStarted) {
                    callback.onConnected();
                    if (resendAfterReconnect) {
                        resendAfterReconnect = false;
                        if (lastCommand != null) {
                            writeCommand(lastCommand, true);
                        }
                    }
                } else {
                    handler.postDelayed(new ResendPacketRunnable(this), 200);
                }
            }
        }

        @Override
        // Result of a characteristic read operation
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            logger.logWithStack("onCharacteristicRead status " + status, 4);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            processResponse(characteristic.getValue());
        }

        /**
         * During an upload (state ready or later, aborted included), sync and OK bytes are handled
         * first as a byte handshake. Other input is read as text: AT replies drive the PIO pulses,
         * configuration batches and baud checks, and anything left over goes to parseResponse.
         */
        void processResponse(byte[] value) {
            String decodedValue = new String(value);
            String bytesValue = FormatUtils.toHexString(value);
            logger.logWithStack("BluetoothLeService.java:1312 " + decodedValue, 4);
            logger.logWithStack("BluetoothLeService.java:1313 " + bytesValue, 4);
            // Example: the notification 0x14 sets the buffer to "14". A following 0x10 appends
            // "10", so the buffer holds "1410", matches IN_SYNC_OK_HEX and counts as one
            // acknowledged step.
            if(state.code >= State.ready.code) {
                if (Arrays.equals(IN_SYNC_RESPONSE, value)) {
                    responseBuffer = bytesValue;
                    return;
                }
                if (Arrays.equals(OK_RESPONSE, value)) { // 0x10 i.e. 16
                    responseBuffer += bytesValue;
                }
                // An acknowledged step clears the buffer and both timers, then moves the state and
                // writes what the new state needs.
                if(Bytes.indexOf(value, IN_SYNC_OK_RESPONSE) >= 0||Bytes.indexOf(value, IN_SYNC_6_OK_RESPONSE) >= 0||Bytes.indexOf(value, IN_SYNC_2_OK_RESPONSE) >= 0||(responseBuffer != null && responseBuffer.contains(IN_SYNC_OK_HEX))) {
                    responseBuffer = "";
                    cancelTimer(writeTimer);
                    cancelTimer(responseTimer);
                    switch (state) {
                        case aborted:
                            callback.onTransferProgress(100);
                            break;
                        // Example with 10 chunks: the reply to chunk 3's data makes chunkIndex 3,
                        // reports 30 percent and returns to programModeSet, so the next address
                        // goes out. After the 10th, state becomes transferDone.
                        case addressLoaded:
                            chunkIndex++;
                            if(chunkIndex == firmwareChunks.length) {
                                setState(State.transferDone);
                            } else {
                                setState(State.programModeSet);
                            }
                            int percentage = chunkIndex * 100 / firmwareChunks.length;
                            callback.onTransferProgress(percentage);
                            logger.logWithStack("percentage " + percentage, 4);
                            break;
                        default:
                            // Steps to the next constant, e.g. ready to synced or transferDone to
                            // leftProgramming. leftProgramming stays where it is.
                            setState(state != State.leftProgramming?State.values()[state.code +1]:State.leftProgramming);
                    }
                    sendNextPacket();

                    return;
                }
                // Before transferDone, a reply whose hex contains "0000" aborts the upload.
                if(state.code < State.transferDone.code) {
                    if (bytesValue.contains("0000")) {
                        cancelTimer(writeTimer);
                        cancelTimer(responseTimer);
                        abortTransfer();
                        return;
                    }
                }
            }
            if(decodedValue.isEmpty()) {
                logger.logWithStack("discarded message", 4);
                return;
            }
            // Any non-empty text reply counts as an answer, so the response timeout is dropped.
            cancelTimer(responseTimer);
            // First half of the forced-write handshake: writeCommand sent "AT+PIO40", this reply
            // is answered with "AT+PIO41", and its reply releases lastCommand.
            if("OK+PIO4:0".equals(decodedValue)) {
                writeString("AT+PIO41");
                return;
            }
            // Sends the held-back command after 160 ms.
            if("OK+PIO4:1".equals(decodedValue)) {
                handler.postDelayed(new SendLastCommandRunnable(BluetoothLeService.this), 160);
                return;
            }
            // Each reply to a configuration command sends the next one from pendingCommands. When
            // the batch runs out, an idle device gets onStop, and an upload or a reply without a
            // batch gets "AT+RESET". Example: advertiseInterval(100, false, false) writes ADVI100
            // at once, then COMI3, COMA7, COSU6 and RELI1 after successive replies, and the fifth
            // reply ends the batch.
            if(decodedValue.startsWith("OK+Set:")) {
                if(pendingCommands != null) {
                    if(pendingCommands.isEmpty()) {
                        pendingCommands = null;
                        if(state == State.notStarted) {
                            callback.onStop();
                            return;
                        }
                        writeString("AT+RESET");
                    } else {
                        writeCommand(pendingCommands.remove(0), false);
                    }
                } else {
                    writeString("AT+RESET");
                }
                return;
            }
            // From here until the link drops and comes back, writeBytes drops writes.
            // onServicesDiscovered then clears the flag and posts SendStatusRunnable.
            if("OK+RESET".equals(decodedValue)) {
                cancelTimer(writeTimer);
                resetInProgress = true;
                return;
            }
            if(decodedValue.startsWith("OK+Get:") && state == State.notStarted) {
                resetPio();
                return;
            }
            // While uploading, a reply ending in the requested rate moves on. After "4" comes the
            // PIO2 pulse into programmingBaudSet. After "0", an aborted upload is reported through
            // onStart and a finished one starts status polling. Any other rate repeats
            // setBaudRate.
            if(decodedValue.startsWith("OK+Get:") && state != State.notStarted) {
                if(decodedValue.endsWith(baudRate)) {
                    if(baudRate.equals("4")) {
                        setState(State.programmingBaudSet);
                        resetPio();
                        return;
                    }
                    cancelTimer(writeTimer);
                    if(state == State.aborted) {
                        callback.onStart();
                        setState(State.notStarted);
                    } else {
                        transferState(TransferMode.MULTIPLE);
                    }
                    firmwareChunks = null;
                } else {
                    setBaudRate(baudRate);
                }
                return;
            }
            // Second half of the pulse that resetPio starts with "AT+PIO21".
            if("OK+PIO2:1".equals(decodedValue)) {
                writeString("AT+PIO20");
                return;
            }
            // The pulse end is read by state: programmingBaudSet opens the byte handshake 200 ms
            // later, leftProgramming or aborted restores baud "0", and idle just clears the
            // buffer.
            if("OK+PIO2:0".equals(decodedValue) && state == State.programmingBaudSet) {
                setState(State.ready);
                handler.postDelayed(() -> sendNextPacket(), 200);
                return;
            }
            if("OK+PIO2:0".equals(decodedValue) && (state == State.leftProgramming || state == State.aborted)) {
                setBaudRate("0");
                return;
            }
            if("OK+PIO2:0".equals(decodedValue) && state == State.notStarted) {
                responseBuffer = "";
                return;
            }
            parseResponse(decodedValue);
        }

        @Override
        // Result of a characteristic write operation
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            // A report matching the last bytes handed to the stack arms the response timeout once,
            // unless one is already running. The timer cancels itself on its first run and aborts
            // only an upload in progress.
            byte[] characteristicValue = characteristic.getValue();
            boolean commandWritten = Arrays.equals(lastWrittenBytes, characteristicValue);
            logger.logWithStack("BluetoothLeService.java:355 status " + status + " equals commandWritten " + commandWritten, 4);
            writeConfirmed = true;
            cancelTimer(writeTimer);
            if(commandWritten) {
                logger.logWithStack("response timer", 4);
                if (responseTimer == null) {
                    scheduleTimer(responseTimer = new Timer(), new TimerTask() {
                        @Override
                        public void run() {
                            cancelTimer(responseTimer);
                            if (state != State.notStarted) {
                                cancelTimer(writeTimer);
                                abortTransfer();
                            }
                        }
                    }, 2500);
                }
            }
            // Only a successful report clears lastWrittenBytes and sends the next queued value,
            // one value per write report.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                lastWrittenBytes = null;
                if(!pendingWrites.isEmpty()){
                    writeBytes(pendingWrites.remove(0));
                }
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            logger.logWithStack("onReliableWriteCompleted status " + status, 4);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            logger.logWithStack("rssi=" + rssi + " status=" + status, 4);
        }
    }

    /**
     * Reports adapter on or off to the listener only when the state differs from the last
     * broadcast seen. lastState starts at STATE_OFF, so the first ON is reported. Turning-on and
     * turning-off states only update lastState, and OFF also closes the link.
     */
    public final class StateChangeReceiver extends BroadcastReceiver {

        private int lastState = BluetoothAdapter.STATE_OFF;

        private StateChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equalsIgnoreCase(intent.getAction())) {
                logger.logWithStack("BluetoothLeService.java:523 " + bluetoothAdapter.getState(), 4);
                if (lastState != bluetoothAdapter.getState()) {
                    switch (bluetoothAdapter.getState()) {
                        case BluetoothAdapter.STATE_ON:
                            callback.onResult(true);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            callback.onResult(false);
                            closeGatt();
                            break;
                    }
                }

                lastState = bluetoothAdapter.getState();
            }
        }
    }

    /**
     * Collects devices found during a scan into scanResults, which stopScan turns into the result
     * list.
     */
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public final void onScanResult(int callbackType, ScanResult result) {
            logger.logWithStack("scanResult=" + result, 4);
            scanResults.add(result.getDevice());
        }

        @Override
        public final void onBatchScanResults(List<ScanResult> results) {
            logger.logWithStack("scanResults=" + results, 4);
            for (ScanResult result : results) {
                scanResults.add(result.getDevice());
            }
        }

        @Override
        public final void onScanFailed(int errorCode) {
            logger.logWithStack("scanResultError=" + errorCode, 4);
            // On this error code the scan is stopped, which hands the devices found so far to the
            // listener, and the adapter is switched off.
            if(errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                stopScan();
                bluetoothAdapter.disable();
            }
        }
    };

    public final StateChangeReceiver stateReceiver = new StateChangeReceiver();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks Android to recreate the service if its process is killed while started.
        return Service.START_STICKY;
    }

    /**
     * Keeps the collaborators and finds the adapter. False when the device has no Bluetooth.
     */
    public final boolean setup(FileLogger logger, Context context, BleListener callback, AppPreferences preferences) {
        this.logger = logger;
        this.context = context;
        this.callback = callback;
        this.preferences = preferences;
        currentState = preferences.getLastTransferState();
        bluetoothManager = BluetoothUtils.getBluetoothManager(context);
        bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        return bluetoothAdapter != null;
    }

    public final void registerStateReceiver() {
        logger.logWithStack("register state receiver "+ stateReceiverRegistered, 4);
        // The flag guards against registering twice, and unregistering an unregistered receiver,
        // which the platform rejects.
        if (!stateReceiverRegistered) {
            context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            stateReceiverRegistered = true;
        }
    }

    public final void unregisterStateReceiver() {
        if (stateReceiverRegistered) {
            context.unregisterReceiver(stateReceiver);
            stateReceiverRegistered = false;
        }
    }

    /**
     * Only reports whether the adapter is on: null without permissions, with the listener not
     * called, and otherwise false or true, passed to the listener when there is one.
     */
    public final Boolean enableBluetooth(BleListener scanCompletionListener) {
        logger.logWithStack("attempt to enableBluetooth", 4);
        if(!BluetoothUtils.hasPermissions(context)) {
            return null;
        }
        if (!bluetoothAdapter.isEnabled()) {
            logger.logWithStack("enableBluetooth false", 4);
            if(scanCompletionListener != null) {
                scanCompletionListener.onResult(false);
            }
            return false;
        }
        if(scanCompletionListener != null) {
            scanCompletionListener.onResult(true);
        }
        return true;
    }

    /**
     * Scans for SCAN_PERIOD ms, after which stopScan hands the devices found to the listener.
     * Without the permissions, or with no scanner while the adapter is off, the listener gets
     * onScan instead.
     */
    public final void startScan(BleListener listener) {
        bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (!BluetoothUtils.hasPermissions(context) || bleScanner == null) {
            listener.onScan();
            return;
        }
        scanCallbackListener = listener;
        scanResults = new HashSet<>();
        // lastScanTime records when this scan began. The timer thread runs ScanStopTask, so the
        // listener's onReadings runs on that thread.
        lastScanTime = new Date();
        scanTimer = new Timer();
        scanTimer.schedule(new ScanStopTask(this), SCAN_PERIOD);
        bleScanner.startScan(scanCallback);
    }

    public final void stopScan() {
        // A null timer means no scan is running, so a second call after the scan already ended
        // does nothing.
        if(scanTimer == null) {
            return;
        }
        scanTimer.cancel();
        scanTimer = null;
        bleScanner.stopScan(scanCallback);
        List<WelvatraDevice> deviceList = new ArrayList<>();
        // Each found device becomes a WelvatraDevice of its advertised name and address.
        for(BluetoothDevice result : scanResults) {
            deviceList.add(new WelvatraDevice(result.getName(), result.getAddress()));
        }
        scanCallbackListener.onReadings(deviceList);
        scanCallbackListener = null;
    }

    /**
     * True means only that ConnectRunnable was posted for 200 ms later. The connection's outcome
     * arrives through onConnectionStateChange.
     */
    public final boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            logger.logWithStack("BluetoothAdapter not initialized or unspecified address.", 4);
            return false;
        }
        if(!bluetoothAdapter.isEnabled()) {
            callback.onError(WelvatraException.newBluetoothDisabled());
            return false;
        }
        handler.postDelayed(new ConnectRunnable(this, address), 200);
        return true;
    }

    public final void disconnect() {
        logger.logWithStack("BluetoothLeService.java:664", 4);
        // The GATT is closed later, in onConnectionStateChange, when the disconnect is reported.
        cancelTimers();
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            logger.logWithStack("BluetoothAdapter not initialized", 4);
            return;
        }
        bluetoothGatt.disconnect();
    }

    /**
     * writeConfirmed is reset so that the first write after this is not queued behind a stale
     * refusal. During a reset the polling timer is kept.
     */
    private void cancelTimers() {
        cancelTimer(connectionTimer);
        writeConfirmed = true;
        cancelTimer(writeTimer);
        cancelTimer(responseTimer);
        if(!resetInProgress)
            cancelTimer(deviceStateTimer);
    }

    /**
     * Empties the write queue first so that nothing queued for the old link is sent on a new one.
     * The nulled fields make writeBytes ignore writes until onServicesDiscovered sets them again.
     */
    private void closeGatt() {
        logger.logWithStack("BluetoothLeService.java:688", 4);
        pendingWrites.clear();
        cancelTimers();
        if(bluetoothGatt != null) {
            if (BluetoothLeService.this.writeCharacteristic != null) {
                bluetoothGatt.setCharacteristicNotification(this.writeCharacteristic, false);
            }
            BluetoothLeService.this.bluetoothGatt.close();
            BluetoothLeService.this.bluetoothGatt = null;
            BluetoothLeService.this.writeCharacteristic = null;
        }
    }

    /**
     * ONCE asks for status once with a 2 s limit that ends with null. MULTIPLE starts
     * DeviceStateTask polling. NONE just writes the request.
     */
    public enum TransferMode {
        ONCE, MULTIPLE, NONE
    }

    public final void transferState(TransferMode mode) {
        logger.logWithStack("BluetoothLeService.java:699 " + mode.name(), 4);
        switch (mode) {
            case ONCE: {
                // ONCE and MULTIPLE do nothing while a polling timer exists, so a second request
                // does not start a second poll.
                if (deviceStateTimer == null) {
                    deviceStateTimer = new Timer();
                    scheduleTimer(deviceStateTimer, new TimerTask() {
                        @Override
                        public final void run() {
                            logger.logWithStack("deviceStateTimer expired " + mode, 4);
                            writeConfirmed = true;
                            cancelTimer(writeTimer);
                            cancelTimer(responseTimer);
                            finishTransfer(null);
                        }
                    }, 2000);
                    // Forced, so "#0;" waits for the PIO4 handshake before it goes out.
                    writeCommand("#0;", true);
                }
            }
            break;
            case MULTIPLE: {
                if (deviceStateTimer == null) {
                    deviceStateTimer = new Timer();
                    scheduleTimer(deviceStateTimer, new DeviceStateTask(), 2000);
                    writeCommand("#0;", true);
                }
            }
            break;
            case NONE:
                writeCommand("#0;", false);
            break;
        }
    }

    /**
     * A null deviceState means no status arrived in time. While idle, the listener gets the status
     * even when it is null. After an upload, a status clears the saved step and goes to onPacket,
     * and null goes to onStart. In other states it is only logged.
     */
    private void finishTransfer(DeviceState deviceState) {
        logger.logWithStack("BluetoothLeService.java:769 " + state, 4);
        cancelTimer(deviceStateTimer);
        switch(state) {
            case notStarted:
                callback.onDeviceState(deviceState);
                break;
            case leftProgramming:
                setState(State.notStarted);
                cancelTimer(writeTimer);
                cancelTimer(responseTimer);
                if(deviceState == null) {
                    callback.onStart();
                } else {
                    preferences.setLastTransferState(null);
                    currentState = State.notStarted;
                    callback.onPacket(deviceState);
                }
                break;
            default:
                logger.logWithStack("ignoring transferState " + state, 4);
        }
    }

    /**
     * heartBeatSet false adds the COMI3, COMA7 and COSU6 commands, reliabilitySet false adds
     * RELI1, and a null interval skips ADVI.
     */
    public final void advertiseInterval(Integer advertisingInterval, boolean heartBeatSet, boolean reliabilitySet) {
        logger.logWithStack("BluetoothLeService.java:791 advi "+ advertisingInterval+" intervalSet "+ heartBeatSet, 4);
        sendConfigCommands(advertisingInterval, heartBeatSet, null, reliabilitySet);
    }

    /**
     * Builds the batch in send order and writes its first entry at once. The rest follow one per
     * "OK+Set:" reply. At least one command must result, since remove(0) on an empty list throws.
     */
    private void sendConfigCommands(Integer advertisingInterval, boolean intervalSet, String flashFirmwareCommand, boolean reliabilitySet) {
        pendingCommands = new ArrayList<>();
        if (flashFirmwareCommand != null) {
            pendingCommands.add(flashFirmwareCommand);
        }
        if (advertisingInterval != null) {
            pendingCommands.add("AT+ADVI" + advertisingInterval);
        }
        if(!intervalSet) {
            pendingCommands.add("AT+COMI3");
            pendingCommands.add("AT+COMA7");
            pendingCommands.add("AT+COSU6");
        }
        if(!reliabilitySet) {
            pendingCommands.add("AT+RELI1");
        }
        writeCommand(pendingCommands.remove(0), false);
    }

    /**
     * Unforced, so written directly without the PIO4 handshake.
     */
    public final void sendAutoSyncCommand() {
        logger.logWithStack("BluetoothLeService.java:797", 4);
        writeCommand("$0;", false);
    }

    public final void sendStopAutoSyncCommand() {
        logger.logWithStack("BluetoothLeService.java:807", 4);
        writeCommand("%2;", false);
    }

    public final void sendStartPhaseTwoCommand() {
        // Forced, so it goes out only after the PIO4 handshake. lastMessageDate marks when it was
        // requested.
        writeCommand("$2;", true);
        lastMessageDate = new Date();
    }

    /**
     * "$3;" ends phase 2 keeping the offsets just written; a failed phase 2 gets "%2;" instead.
     */
    public final void sendStopPhaseTwoCommand() {
        writeCommand("$3;", false);
    }

    /**
     * "%0;" ends whatever phase the device is running.
     */
    public final void sendPhaseEndStopCommand() {
        writeCommand("%0;", false);
    }

    /**
     * "#1;" asks the device to take its default settings.
     */
    public final void sendDefaultSettingsCommand() {
        writeCommand("#1;", false);
    }

    /**
     * Writes "!" + the settings and calibration in the order of status fields 2 to 23, each field
     * as 3 digits (a colour as red, green and blue) and the calibration hundredths through
     * formatSignedInt, + ";". The 71 characters go out in pieces of 32, 50 ms apart.
     */
    public final void sendDeviceSettings(DeviceState deviceState) {
        DeviceSettings settings = deviceState.deviceSettings;
        CalibrationInfo calibration = deviceState.calibrationInfo;
        String text = "!" + FormatUtils.pad3Digits(settings.soundLevel)
                + formatColor(settings.turnColor) + formatColor(settings.errorColor) + formatColor(settings.compassColor)
                + FormatUtils.pad3Digits(settings.brightnessLevel) + FormatUtils.pad3Digits(settings.animationType.ordinal())
                + FormatUtils.pad3Digits(settings.turnSoonThreshold) + FormatUtils.pad3Digits(settings.turnNowThreshold)
                + FormatUtils.pad3Digits(settings.arrivingThreshold) + FormatUtils.pad3Digits(settings.arrivedThreshold)
                + FormatUtils.pad3Digits(settings.hearthBeatThreshold) + FormatUtils.pad3Digits(settings.accellerometerThreshold)
                + FormatUtils.pad3Digits(settings.piezoThreshold) + formatSignedInt(calibration.getXHundredths())
                + formatSignedInt(calibration.getYHundredths()) + formatSignedInt(calibration.getZHundredths()) + ";";
        // Offsets 0, 32 and 64 give delays of 0, 50 and 100 ms. Each WriteChunkRunnable sends the
        // text from its offset.
        for (int offset = 0; offset < text.length(); offset += 32) {
            handler.postDelayed(new WriteChunkRunnable(this, text, offset), offset / 32 * 50);
        }
    }

    /**
     * The alpha channel is dropped, so only red, green and blue go out, as three 3-digit groups.
     */
    private static String formatColor(int color) {
        return FormatUtils.pad3Digits(Color.red(color)) + FormatUtils.pad3Digits(Color.green(color)) + FormatUtils.pad3Digits(Color.blue(color));
    }

    /**
     * "&" + 1 when off track, else 0, + the three (angle, distance) pairs, 3 digits each, + ";".
     * Null sends nothing.
     */
    public final void sendJourneyInstructions(JourneyInstructions instructions) {
        if (instructions == null) {
            return;
        }
        // Forced, like every journey update, so it goes through the PIO4 handshake.
        writeCommand("&" + (instructions.offtrack ? 1 : 0)
                + FormatUtils.pad3Digits(instructions.x) + FormatUtils.pad3Digits(instructions.dx)
                + FormatUtils.pad3Digits(instructions.y) + FormatUtils.pad3Digits(instructions.dy)
                + FormatUtils.pad3Digits(instructions.z) + FormatUtils.pad3Digits(instructions.dz) + ";", true);
    }

    /**
     * Restarts the device's controller with the PIO2 pulse.
     */
    public final void restartDevice() {
        resetPio();
    }

    /**
     * Same restart, for a device whose sensor readings are stuck.
     */
    public final void reset() {
        resetPio();
    }

    /**
     * Runs after a drop during calibration or a journey, once the reconnect is under way.
     */
    final void afterReconnect() {
        resendAfterReconnect = true;
    }

    /**
     * Records the caller only until the first "&j" gives a heading offset, and each call replaces
     * the name, so the latest caller is replayed. The command is always written forced.
     */
    public final void sendCommand(String command) {
        logger.logWithStack("command=" + command, 4);
        if(tiltedHeading == null) {
            // remember the calling method so it can be repeated once the heading offset is known
            firstCommandName = new Throwable().getStackTrace()[1].getMethodName();
            logger.logWithStack("firstTiltedHeading=" + firstCommandName, 4);
        }
        writeCommand(command, true);
    }

    public final int headingFor(int heading) {
        logger.logWithStack("tiltedHeading=" + tiltedHeading, 4);
        // The offset is added before normalizing into [0, 360); until the first &j arrives, the
        // heading is only normalized.
        return GeodesicMath.normalizeDegrees((heading + (tiltedHeading == null ? 0 : tiltedHeading)) % 360).intValue();
    }

    /**
     * Starts the pulse. processResponse answers "OK+PIO2:1" with "AT+PIO20", and the "OK+PIO2:0"
     * reply is read according to the upload state.
     */
    public final void resetPio() {
        logger.logWithStack("sendPioReset", 4);
        writeString("AT+PIO21");
    }

    final void setBaudRate(String baudRate) {
        this.baudRate = baudRate;
        // Restoring "0" also sets the advertising interval from callback.getAdvertisingInterval(),
        // while other rates send ADVI0. For example, setBaudRate("4") queues "AT+BAUD4" and then
        // "AT+ADVI0".
        sendConfigCommands(baudRate.equals("0") ? callback.getAdvertisingInterval() : 0, true, "AT+BAUD" + baudRate, true);
    }

    /**
     * data is hex text that FormatUtils decodes to bytes. These are cut into 128-byte chunks with
     * a shorter last one. Example: 300 bytes gives 2 full chunks plus 1 of 44 bytes, 3 in all.
     * bluetoothGatt must be open. The connection is then raised to high priority, the state moves
     * to started and is saved, and the baud change to "4" begins.
     */
    public final void startFirmwareTransfer(byte[] data) {
        currentState = preferences.getLastTransferState();
        String hex = new String(data);
        byte[] bytes = FormatUtils.fromHexString(hex);
        // split the firmware into chunks of 128 bytes
        int fullPacketCount = bytes.length / 128;
        boolean hasExtraPacket = bytes.length % 128 != 0;
        int packetCount = fullPacketCount + (hasExtraPacket ? 1 : 0);
        firmwareChunks = new byte[packetCount][128];
        for (int i = 0; i < packetCount; i++) {
            int start = i * 128;
            firmwareChunks[i] = Arrays.copyOfRange(bytes, start, Math.min(start + 128, bytes.length));
        }
        bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        setState(State.started);
        setBaudRate("4");
    }

    /**
     * A forced command is not written now: "AT+PIO40" goes first, and the command follows after
     * "OK+PIO4:0", "AT+PIO41", "OK+PIO4:1" and 160 ms. A second forced call before that replaces
     * lastCommand.
     */
    public final void writeCommand(String command, boolean force) {
        if (force) {
            lastCommand = command;
            command = "AT+PIO40";
        }
        writeString(command);
    }

    /**
     * Runs every 2 s. Ticks 1 and 2 write "#0;" again unforced. At tick 3 a ready listener gets
     * baud "0" restored and polling continues; otherwise the poll ends with null. After tick 15
     * the poll ends with null. A status message or "$O"/"$o" cancels the timer earlier.
     */
    private final class DeviceStateTask extends TimerTask {

        private int stateCount = 0;

        @Override
        public final void run() {
            writeConfirmed = true;
            stateCount++;
            logger.logWithStack("BluetoothLeService.java:745 " + stateCount, 4);
            if(stateCount < 3) {
                transferState(TransferMode.NONE);
            } else if(stateCount == 3) {
                if(callback.isReady()) {
                    BluetoothLeService.this.setBaudRate("0");
                    return;
                }
                finishTransfer(null);
            } else if(stateCount > 15) {
                finishTransfer(null);
            }
        }
    }

    /**
     * Fires every 2500 ms until cancelled. When idle, the first tick frees a refused write slot
     * and disconnects if the listener is not connected. During an upload the first tick does
     * nothing, and the second, at 5000 ms, aborts, or ends an already aborted upload through
     * onStart.
     */
    private final class WriteRetryTask extends TimerTask {

        private int attempts = 0;

        @Override
        public final void run() {
            attempts++;
            logger.logWithStack("timer " + this + " attempt " + attempts, 4);
            switch (attempts) {
                case 1: {
                    if (state == State.notStarted) {
                        if (!writeConfirmed) {
                            logger.logWithStack("write not confirmed", 4);
                            writeConfirmed = true;
                            if (!callback.isConnected()) {
                                disconnect();
                            }
                        }
                        cancelTimer(writeTimer);
                        cancelTimer(responseTimer);
                    }
                }
                break;
                case 2: {
                    logger.logWithStack("transferTimer expired", 4);
                    cancelTimer(writeTimer);
                    cancelTimer(responseTimer);
                    if (state == State.aborted && !resetInProgress) {
                        callback.onStart();
                        setState(State.notStarted);
                    } else {
                        abortTransfer();
                    }
                }
                break;
                default: {
                    logger.logWithStack("WTF? " + writeTimer, 4);
                }
            }
        }
    }

    /**
     * During a reset or an upload, each tick retries connect while a GATT exists, and the third
     * tick gives up and aborts. When idle, the first tick ends the attempt: an unconnected link is
     * dropped and closed, and error 4 "Connection Timeout" is reported.
     */
    final class ConnectionTimerTask extends TimerTask {

        private int attemptCount = 0;

        @Override
        public final void run() {
            attemptCount++;
            logger.logWithStack("ConnectionTimerTask " + this + " attempt " + attemptCount, 4);
            if(resetInProgress || state != State.notStarted) {
                if (attemptCount == 3) {
                    resetInProgress = false;
                    cancelTimer(connectionTimer);
                    abortTransfer();
                    return;
                }
                if (bluetoothGatt != null) {
                    connect(deviceAddress);
                }
            } else {
                logger.logWithStack("connection timer expired", 4);
                setState(State.notStarted);
                cancelTimer(connectionTimer);
                if (bluetoothGatt != null && !callback.isConnected()) {
                    disconnect();
                    closeGatt();
                    callback.onError(new WelvatraException(4, "Connection Timeout"));
                }
            }
        }
    }

    /**
     * Schedules repeating runs, the first after time ms and then every time ms, so every task must
     * stop itself or be cancelled.
     */
    final synchronized void scheduleTimer(Timer timer, TimerTask task, int time) {
        logger.logWithStack("BluetoothLeService.java:1117 " + timer, 4);
        timer.schedule(task, time, time);
    }

    /**
     * Matches the Timer by identity against the four fields and nulls the matching one, so the
     * null checks elsewhere allow a new Timer. A cancelled Timer cannot schedule again, which is
     * why callers create a new one each time.
     */
    private synchronized void cancelTimer(Timer timer) {
        logger.logWithStack("BluetoothLeService.java:1122 " + timer, 4);
        if(timer != null) {
            timer.cancel();
            timer.purge();
            if (timer == connectionTimer) {
                connectionTimer = null;
            } else if (timer == deviceStateTimer) {
                deviceStateTimer = null;
            } else if (timer == writeTimer) {
                writeTimer = null;
            } else if (timer == responseTimer) {
                responseTimer = null;
            }
        }
    }

    final void writeString(String text) {
        logger.logWithStack("writeString = " + text, 4);
        // Encodes with the platform default charset, which the replies are also decoded with.
        writeBytes(text.getBytes());
    }

    /**
     * A write is dropped with no link or during a reset, and queued while the last write is still
     * refused. Only an accepted write sets lastWrittenBytes and lastPacket, and during an upload
     * it also arms the retry timer. The text is decoded for the log only while idle, so upload
     * bytes log as "".
     */
    final synchronized void writeBytes(byte[] value) {
        String decoded = "";
        if(state == State.notStarted) {
            decoded = new String(value);
        }
        if ((bluetoothGatt == null || writeCharacteristic == null)) {
            logger.logWithStack("Device is disconnected, ignored writing of [" + decoded + ']', 4);
            return;
        }
        if(resetInProgress) {
            logger.logWithStack("reset is in progress, ignored writing of [" + decoded + ']', 4);
            return;
        }
        if(!writeConfirmed) {
            logger.logWithStack("write not done, deferred writing of [" + decoded + ']', 4);
            pendingWrites.add(value);
            scheduleWriteTimer();
            return;
        }
        boolean valueRes = writeCharacteristic.setValue(value);
        writeConfirmed = bluetoothGatt.writeCharacteristic(writeCharacteristic);
        logger.logWithStack("write [" + decoded + "] valueRes=" + valueRes + " writeRes=" + writeConfirmed, 4);
        if(!(writeConfirmed)) {
            logger.logWithStack("write failed, deferred writing of [" + decoded + ']', 4);
            pendingWrites.add(value);
            scheduleWriteTimer();
            return;
        }
        lastWrittenBytes = value;
        lastPacket = value;
        if(state != State.notStarted) {
            scheduleWriteTimer();
        }
    }

    /**
     * Only one WriteRetryTask runs at a time. Later calls leave the running timer's count alone.
     */
    private void scheduleWriteTimer() {
        if(writeTimer == null) {
            writeTimer = new Timer();
            TimerTask task = new WriteRetryTask();
            logger.logWithStack("writeTimer scheduled " + writeTimer + " task " + task, 4);
            scheduleTimer(writeTimer, task, 2500);
        }
    }

    /**
     * Drops queued writes so that nothing from the interrupted step is sent, then moves to
     * aborted, which restores baud "0".
     */
    final void abortTransfer() {
        logger.logWithStack("BluetoothLeService.java:1422", 4);
        writeConfirmed = true;
        pendingWrites.clear();
        setState(State.aborted);
        sendNextPacket();
    }

    /**
     * Writes what the current state needs. started and programmingBaudSet wait for baud and pulse
     * replies instead.
     */
    final void sendNextPacket() {
        logger.logWithStack("BluetoothLeService.java:1429 " + state, 4);
        switch(state) {
            case started:
                break;
            case programmingBaudSet:
                break;
            case ready:
                this.writeBytes(SYNC_COMMAND);
                break;
            case synced:
                this.writeBytes(BluetoothLeService.SYNCED_COMMAND);
                break;
            case majorVersionChecked:
                this.writeBytes(MAJOR_VERSION_CHECKED_COMMAND);
                break;
            case minorVersionChecked:
                chunkIndex = 0;
                this.writeBytes(ENTER_PROGRAM_MODE_COMMAND);
                break;
            case programModeSet:
                // The address is the byte offset halved, low byte first. Example: chunk 5 gives 5
                // * 128 / 2 = 320, sent as 64 then 1.
                int startAddress = chunkIndex * 128 / 2;
                this.writeBytes(new byte[]{0x55, (byte)(startAddress % 256), (byte)(startAddress / 256), 0x20});
                break;
            case addressLoaded:
                byte[] chunk = firmwareChunks[chunkIndex];
                // The packet is a 4-byte header holding the chunk length, the chunk, and 0x20. A
                // full chunk makes 133 bytes, so 5 pieces (4 of 32 and 1 of 5) are posted at 0,
                // 50, 100, 150 and 200 ms.
                byte[] packet = Bytes.concat(new byte[]{0x64, 0, (byte)chunk.length,0x46}, chunk, new byte[] {(byte)0x20});
                // the packet is sent in pieces of 32 bytes
                int totalPacketCount = (packet.length / 32) + ((packet.length % 32 == 0) ? 0 : 1);
                for(int i=0; i<totalPacketCount; i++) {
                    handler.postDelayed(new SendBytesRunnable(this, packet, i*32),  ((i * 200) / 4));
                }
                break;
            case transferDone:
                this.writeBytes(LEAVE_PROGRAM_MODE_COMMAND);
                break;
            case aborted:
                this.setBaudRate("0");
                break;
            case leftProgramming:
                // baudRate is set to "0" before the pulse. The pulse's "OK+PIO2:0" in
                // leftProgramming then restores baud "0".
                this.baudRate = "0";
                resetPio();
                break;
        }
    }

    final void parseResponse(String decodedValue) {
        logger.logWithStack("BluetoothLeService.java:1513 " + decodedValue, 4);
        if(decodedValue.startsWith("@") ||
                decodedValue.startsWith("?") ||
                decodedValue.startsWith("%") ||
                decodedValue.startsWith("#") ||
                decodedValue.startsWith("$") ||
                decodedValue.startsWith("&") ||
                decodedValue.equals("OK+PIO2:0")
                ) {
            responseBuffer = "";
        }
        if(decodedValue.contains(";")) {
            decodedValue = responseBuffer + decodedValue;
            ArrayList<String> commands = new ArrayList<>(Arrays.asList(decodedValue.split(";")));
            if(!decodedValue.endsWith(";")) {
                responseBuffer = commands.remove(commands.size() - 1);
            } else {
                responseBuffer = "";
            }
            logger.logWithStack("commands=" + commands, 4);
            for(String command : commands) {
                command += ';';
                logger.logWithStack("BluetoothLeService.java:1551 " + command, 4);
                if(command.startsWith("@")) {
                    // A status message has 24 values: [0] a number, [1] text kept as is, and the
                    // rest numbers. [3] to [11] become three RGB colours, and [21] to [23] are
                    // calibration in hundredths, e.g. "-123" becomes -1.23. The matched status
                    // ends any polling through finishTransfer.
                    if(command.matches("@\\d{1,2},\\d{2}\\.\\d{2}\\.\\d{2},[01],(\\d{1,3},){10}[012],(\\d{1,3},){7}(-{0,1}\\d{1,3},{0,1}){3};")) {
                        String body = command.substring(1, command.length() - 1);
                        String[] statusValues = body.split(",");
                        CalibrationInfo calibrationInfo = new CalibrationInfo(Double.valueOf(statusValues[21])/100, Double.valueOf(statusValues[22])/100, Double.valueOf(statusValues[23])/100);
                        DeviceSettings deviceSettings = new DeviceSettings(Color.rgb(Integer.valueOf(statusValues[3]), Integer.valueOf(statusValues[4]), Integer.valueOf(statusValues[5])), Color.rgb(Integer.valueOf(statusValues[6]), Integer.valueOf(statusValues[7]), Integer.valueOf(statusValues[8])), Color.rgb(Integer.valueOf(statusValues[9]), Integer.valueOf(statusValues[10]), Integer.valueOf(statusValues[11])), Integer.valueOf(statusValues[12]), Integer.valueOf(statusValues[2]), Integer.valueOf(statusValues[14]), Integer.valueOf(statusValues[15]), Integer.valueOf(statusValues[16]), Integer.valueOf(statusValues[17]), Integer.valueOf(statusValues[18]), Integer.valueOf(statusValues[13]), Integer.valueOf(statusValues[19]), Integer.valueOf(statusValues[20]));
                        DeviceState deviceState = new DeviceState(calibrationInfo, deviceSettings, Double.valueOf(statusValues[0]), statusValues[1]);
                        finishTransfer(deviceState);
                    } else {
                        logger.logWithStack("Discarded message: " + command, 4);
                    }
                } else if(command.startsWith("%")) {
                    logger.logWithStack("BluetoothLeService.java:1642 " + command, 4);
                    // Three values, each with an optional "-" or space before it, e.g. "%o-1.23,
                    // 0.45,2.00;". trim removes the spaces before parsing.
                    if(command.matches("%o([- ]{0,1}\\d\\.\\d{2},{0,1}){3};")) {
                        String body = command.substring(2, command.length() - 1);
                        String[] statusValues = body.split(",");
                        CalibrationInfo calibrationInfo = new CalibrationInfo(Double.valueOf(statusValues[0].trim()), Double.valueOf(statusValues[1].trim()), Double.valueOf(statusValues[2].trim()));
                        callback.onCalibrationInfo(calibrationInfo);
                    } else {
                        logger.logWithStack("Discarded message: " + command, 4);
                    }
                }
                else if(command.startsWith("$K")) {
                    callback.onDisconnected();
                }
                else if(command.startsWith("$L")) {
                    callback.onNotify();
                }
                else if(command.startsWith("$O")) {
                    // "$O" and "$o" also end status polling.
                    callback.onWrite();
                    cancelTimer(deviceStateTimer);
                }
                else if(command.startsWith("$o")) {
                    callback.onRead();
                    cancelTimer(deviceStateTimer);
                }
                else if(command.startsWith("&a")) {
                    // Five values: the first three form AccelerometerData, and the fourth and
                    // fifth go into the message.
                    if(command.matches("&a([- ]{0,1}\\d\\.\\d{2},{0,1}){5};")) {
                        String body = command.substring(2, command.length() - 1);
                        String[] statusValues = body.split(",");
                        AccelerometerData accelerometerData = new AccelerometerData(Double.valueOf(statusValues[0].trim()), Double.valueOf(statusValues[1].trim()), Double.valueOf(statusValues[2].trim()));
                        AccelerometerMessage accelerometerMessage = new AccelerometerMessage(accelerometerData, Double.valueOf(statusValues[3].trim()), Double.valueOf(statusValues[4].trim()));
                        callback.onAccelerometerMessage(accelerometerMessage);
                    } else {
                        logger.logWithStack("Discarded message: " + command, 4);
                    }
                }
                else if(command.startsWith("&j")) {
                    // Ten decimal values and then two integers. [0] to [2] and [3] to [5] form the
                    // two readings, [8] and [9] go into the message, and [10] becomes the heading
                    // offset. The first such message also replays firstCommandName on an active
                    // listener. getMethod finds only public no-argument methods, and failures are
                    // just logged.
                    if(command.matches("&j([- ]{0,1}\\d\\.\\d{2},){10}\\d{1,3},\\d{1,3};")) {
                        String body = command.substring(2, command.length() - 1);
                        String[] statusValues = body.split(",");
                        CalibrationInfo magnetometerRawData = new CalibrationInfo(Double.valueOf(statusValues[0].trim()), Double.valueOf(statusValues[1].trim()), Double.valueOf(statusValues[2].trim()));
                        AccelerometerData accelerometerData = new AccelerometerData(Double.valueOf(statusValues[3].trim()), Double.valueOf(statusValues[4].trim()), Double.valueOf(statusValues[5].trim()));
                        JourneyMessage journeyMessage = new JourneyMessage(magnetometerRawData, accelerometerData, Double.valueOf(statusValues[8].trim()), Double.valueOf(statusValues[9].trim()));
                        Integer newTiltedHeading = Integer.valueOf(statusValues[10]);
                        logger.logWithStack("tiltedHeading read =" + newTiltedHeading, 4);
                        if(tiltedHeading == null) {
                            tiltedHeading = newTiltedHeading;
                            logger.logWithStack("repeat command=" + firstCommandName, 4);
                            if(callback.isActive()) {
                                try {
                                    Method method = callback.getClass().getMethod(firstCommandName);
                                    method.invoke(callback);
                                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                                    logger.logWithStack("BluetoothLeService.java:1618 " + e, 4);
                                }
                            }
                        }
                        tiltedHeading = newTiltedHeading;

                        callback.onJourneyMessage(journeyMessage);
                    } else {
                        logger.logWithStack("Discarded message: " + command, 4);
                    }
                }
                else if(command.startsWith("&r")) {
                    // Only digits are allowed, so the split yields one value.
                    if(command.matches("&r\\d+;")) {
                        String body = command.substring(2, command.length() - 1);
                        String[] ringValues = body.split(",");
                        RingMessage ringMessage = new RingMessage(Double.valueOf(ringValues[0]));
                        callback.onRingMessage(ringMessage);
                    } else {
                        logger.logWithStack("Discarded message: " + command, 4);
                    }
                }
                else {
                    logger.logWithStack("ignored message " + command, 4);
                }
            }
        } else {
            // With no ";" yet, the input waits in the buffer. If the buffer then equals exactly
            // that run of five AT strings, it is cleared and a plain status request is written.
            responseBuffer += decodedValue;
            logger.logWithStack("full value=" + responseBuffer, 4);
            if(responseBuffer.equals("AT+RESETAT+MODE2AT+RESETAT+PWRM0AT+RESET")) {
                responseBuffer = "";
                transferState(TransferMode.NONE);
            }
        }
        logger.logWithStack("BluetoothLeService.java:1547 " + responseBuffer, 4);
    }
}
