// Stand-in for the bike device (not served here): an HM-10 BLE module and its controller, seen through Robolectric's Bluetooth shadows.
package co.welvatra.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.firebase.firestore.FirebaseFirestore;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * One device that scans find, that takes one GATT link on service FFE0 / characteristic FFE1 and
 * answers each write there with notifications of at most 20 bytes, on the main looper. Module AT
 * commands are answered by the module; other text goes to the controller as ";"-ended messages;
 * after a PIO2 pulse at baud 4 the controller runs the STK500v1 bootloader until it leaves
 * programming or the module's baud is set again.
 */
public final class BikeDevice {
    private static final UUID SERVICE = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    /** "!" + the 3-digit settings of status fields 2-20; a frame goes on with calibration x, y, z, each a sign digit and 3 digits of hundredths. */
    private static final String DEFAULT_SETTINGS = "!001255255000255000000000255000005002060010030005009010010";

    public final String name;
    public final String address;
    /** Reported in each status as dd.dd.dd; a test may change it, e.g. after a flash. */
    public volatile String firmware = "01.00.21";
    public volatile int battery = 85;
    /** When set, the bike is held still during calibration: every reading points within a few degrees of one direction. */
    public volatile boolean heldStill;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Link link;
    private String settings = DEFAULT_SETTINGS + "000000000000";
    private final List<String> navigationFrames = new ArrayList<>();
    private final StringBuilder text = new StringBuilder();
    private String baud = "0";
    private boolean pio2High;
    private boolean bootloader;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final byte[] flash = new byte[32768];
    private int pageAddress;
    private int flashed;
    private int reading = -1;
    private final Runnable nextReading = this::nextReading;

    private BikeDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /**
     * Switches Bluetooth on, makes the device found by LE scans and registers its address in the
     * Devices collection as valid, as the back office would. The address is upper case with colons.
     */
    public static BikeDevice start(String name, String address) {
        BikeDevice device = new BikeDevice(name, address);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice remote = adapter.getRemoteDevice(address);
        shadowOf(remote).setName(name);
        shadowOf(remote).setGattConnectionInterceptor(device::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(remote, null, -60, SystemClock.elapsedRealtimeNanos()));
        Map<String, Object> record = new HashMap<>();
        record.put("address", address.replace(":", ""));
        record.put("isValid", true);
        FirebaseFirestore.getInstance().collection("Devices").document(address.replace(":", "")).set(record);
        return device;
    }

    /** The navigation frames "&...;" received, oldest first. */
    public List<String> navigationFrames() {
        return new ArrayList<>(navigationFrames);
    }

    /** The settings frame "!...;" last written (or the defaults). */
    public String settings() {
        return settings + ";";
    }

    /** The bytes programmed through the bootloader, from address 0. */
    public byte[] firmwareImage() {
        return Arrays.copyOf(flash, flashed);
    }

    public boolean isConnected() {
        return link != null;
    }

    /** The rider rang the bell; delta as the device reports it. */
    public void ring(int delta) {
        send("&r" + delta + ";");
    }

    /** Sends a controller message such as "$L;" or "&j...;" to the app. */
    public void send(String message) {
        byte[] bytes = message.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i += 20) {
            byte[] piece = Arrays.copyOfRange(bytes, i, Math.min(i + 20, bytes.length));
            main.post(() -> notifyApp(piece));
        }
    }

    private void send(byte... bytes) {
        main.post(() -> notifyApp(bytes));
    }

    private void notifyApp(byte[] piece) {
        Link l = link;
        if (l != null && !shadowOf(l.gatt).isClosed()) {
            l.characteristic.setValue(piece);
            l.app.onCharacteristicChanged(l.gatt, l.characteristic, piece);
        }
    }

    /** A new GATT from connectGatt: offers the service and connects shortly after. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        Link l = new Link(gatt, shadowOf(gatt).getGattCallback(), characteristic);
        shadowOf(gatt).setGattCallback(l);
        main.post(() -> {
            link = l;
            shadowOf(gatt).notifyConnection(address);
        });
    }

    private void drop() {
        Link l = link;
        if (l != null) {
            shadowOf(l.gatt).notifyDisconnection(address);
            link = null;
        }
    }

    /** Passes the app's GATT events through, seeing each write; the app hears of a write or a state change a moment later. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic characteristic;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic characteristic) {
            this.gatt = gatt;
            this.app = app;
            this.characteristic = characteristic;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && link == this) {
                link = null;
            }
            // as on the platform, the app hears of it after the call that caused it has returned
            main.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] bytes = c.getValue() == null ? new byte[0] : c.getValue().clone();
            main.post(() -> app.onCharacteristicWrite(g, c, status));
            main.post(() -> receive(bytes));
        }
    }

    private void receive(byte[] bytes) {
        String value = new String(bytes, StandardCharsets.US_ASCII);
        if (bootloader && (frame.size() > 0 || !value.startsWith("AT+"))) {
            bootloader(bytes);
        } else if (value.startsWith("AT+")) {
            module(value.substring(3));
        } else {
            text.append(value);
            for (int end = text.indexOf(";"); end >= 0; end = text.indexOf(";")) {
                String message = text.substring(0, end);
                text.delete(0, end + 1);
                controller(message);
            }
        }
    }

    /**
     * Only BAUD, the five set commands, RESET, PIO2 and PIO4 are answered; any other AT command
     * gets no reply, where an HM-10 answers queries such as AT+NAME? with their value.
     */
    private void module(String command) {
        String value = command.length() > 4 ? command.substring(4) : "";
        if (command.startsWith("BAUD")) {
            baud = value;
            bootloader = false;
            send("OK+Set:" + value);
        } else if (command.matches("(ADVI|COMI|COMA|COSU|RELI).+")) {
            send("OK+Set:" + value);
        } else if (command.equals("RESET")) {
            send("OK+RESET");
            main.postDelayed(this::drop, 100);
        } else if (command.startsWith("PIO2")) {
            // high then low resets the controller, into the bootloader when the link runs at 115200
            if (pio2High && value.equals("0")) {
                main.removeCallbacks(nextReading);
                reading = -1;
                text.setLength(0);
                frame.reset();
                bootloader = baud.equals("4");
            }
            pio2High = value.equals("1");
            send("OK+PIO2:" + value);
        } else if (command.startsWith("PIO4")) {
            send("OK+PIO4:" + value);
        }
    }

    private void controller(String message) {
        if (message.equals("#0")) {
            send(status());
        } else if (message.equals("#1")) {
            settings = DEFAULT_SETTINGS + settings.substring(58);
        } else if (message.matches("!\\d{69}")) {
            settings = message;
        } else if (message.equals("$2")) {
            reading = 0;
            main.removeCallbacks(nextReading);
            main.postDelayed(nextReading, 50);
        } else if (message.equals("$0") && reading >= 0) {
            endPhaseTwo();
        } else if (message.equals("$3") || message.startsWith("%")) {
            main.removeCallbacks(nextReading);
            reading = -1;
        } else if (message.startsWith("&")) {
            navigationFrames.add(message + ";");
        }
    }

    private String status() {
        StringBuilder s = new StringBuilder("@").append(Math.min(battery, 99)).append(',').append(firmware);
        for (int i = 1; i < 58; i += 3) {
            s.append(',').append(Integer.parseInt(settings.substring(i, i + 3)));
        }
        for (int i = 58; i < 70; i += 4) {
            s.append(',').append(settings.charAt(i) == '1' ? "-" : "").append(Integer.parseInt(settings.substring(i + 1, i + 4)));
        }
        return s.append(';').toString();
    }

    private void endPhaseTwo() {
        main.removeCallbacks(nextReading);
        reading = -1;
        send("$K;");
    }

    /**
     * Phase 2: magnetometer readings every 50 ms on a sphere of radius 1 around (0.20, -0.15, 0.10).
     * A first turn all round, then the bike rocked over a quarter turn; held still, every reading
     * points within a few degrees of 45.
     */
    private void nextReading() {
        if (reading < 0) {
            return;
        }
        if (reading == (heldStill ? 210 : 120)) {
            endPhaseTwo();
            return;
        }
        int i = reading++;
        double azimuth;
        double elevation;
        if (heldStill) {
            azimuth = 45 + (i % 5);
            elevation = (i % 9) * 10 - 40;
        } else if (i < 24) {
            azimuth = 3.75 + 15 * i;
            elevation = i == 0 ? 0 : (i % 2 == 0 ? -30 : 30);
        } else {
            azimuth = 3.75 + 7.5 * ((i - 24) % 16);
            elevation = i % 2 == 0 ? -20 : 20;
        }
        double a = Math.toRadians(azimuth);
        double e = Math.toRadians(elevation);
        send(String.format(Locale.US, "%%o%.2f,%.2f,%.2f;", 0.20 + Math.cos(e) * Math.cos(a), -0.15 + Math.cos(e) * Math.sin(a), 0.10 + Math.sin(e)));
        main.postDelayed(nextReading, 50);
    }

    /** STK500v1 as optiboot answers it; a page write arrives in pieces and is answered once whole. */
    private void bootloader(byte[] bytes) {
        frame.write(bytes, 0, bytes.length);
        byte[] f = frame.toByteArray();
        int length;
        switch (f[0]) {
            case 0x41: length = 3; break;
            case 0x55: length = 4; break;
            // Requests are framed by their first byte alone: 0x41 as 3 bytes, 0x55 as 4, 0x64 as 5
            // plus its big-endian length, all else as 2. Optiboot also reads longer requests, 0x42
            // with 20 parameters, 0x45 with 5, and 0x74 with its length and memory type; here
            // these are cut at 2 bytes and their rest dropped.
            case 0x64: length = f.length < 3 ? Integer.MAX_VALUE : 5 + ((f[1] & 0xff) << 8 | (f[2] & 0xff)); break;
            default: length = 2;
        }
        if (f.length < length) {
            return;
        }
        frame.reset();
        // A request not ending in 0x20 gets 0x15 and the bootloader carries on; optiboot instead
        // stops and lets its watchdog reset the chip.
        if (f[length - 1] != 0x20) {
            send((byte) 0x15);
        } else if (f[0] == 0x41) {
            // Parameter 0x81 gives 6 and any other gives 2, where optiboot answers its minor
            // version for 0x82 and 3 for the rest.
            send((byte) 0x14, (byte) (f[1] == (byte) 0x81 ? 6 : 2), (byte) 0x10);
        } else {
            if (f[0] == 0x55) {
                pageAddress = ((f[1] & 0xff) | (f[2] & 0xff) << 8) * 2;
            } else if (f[0] == 0x64) {
                System.arraycopy(f, 4, flash, pageAddress, length - 5);
                flashed = Math.max(flashed, pageAddress + length - 5);
            } else if (f[0] == 0x51) {
                bootloader = false;
            }
            // Every other complete request, a signature read 0x75 too, gets only 0x14 0x10, where
            // optiboot puts the three signature bytes between them.
            send((byte) 0x14, (byte) 0x10);
        }
    }
}
