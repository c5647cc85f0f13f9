/*
 * Feeds the BLE service's response parser ASCII text cut into notification-sized slices, and
 * records what it passes on through a proxy listener that logs every on... call as a name followed
 * by its argument. The status test checks that a status message becomes a DeviceState, and the
 * telemetry test that the %o, &a, &j and &r messages each reach their own handler, with split
 * messages joined. The frame test reads lastCommand after sendJourneyInstructions. setUp builds
 * the listener and starts the service before setup wires them together, so every test starts with
 * an empty heard.
 */
package co.welvatra.logic.ble;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.welvatra.Host;
import co.welvatra.logic.model.DeviceSettings;
import co.welvatra.logic.telemetry.AccelerometerData;
import co.welvatra.logic.telemetry.AccelerometerMessage;
import co.welvatra.logic.telemetry.CalibrationInfo;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.logic.telemetry.JourneyInstructions;
import co.welvatra.logic.telemetry.JourneyMessage;
import co.welvatra.logic.telemetry.RingMessage;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;

/** The device's messages as the service reads them, and the navigation frame it writes. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {
    /** Events that reached the listener (its on... methods), as "name" then the argument. */
    private final List<Object> heard = new ArrayList<>();
    private BluetoothLeService service;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // The proxy answers every listener method, so the service may call any of them; non-void
        // methods get false, 0 or null, because returning null for a primitive return type would
        // fail on unboxing.
        BleListener listener = (BleListener) Proxy.newProxyInstance(BleListener.class.getClassLoader(),
                new Class<?>[] {BleListener.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("on")) {
                        heard.add(method.getName());
                        // A call without arguments is recorded with a null, so every event always
                        // takes two slots in heard.
                        heard.add(args == null ? null : args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                });
        FileLogger logger = FileLogger.getInstance(MyApp.getInstance());
        // setupService creates the service and runs its creation callbacks; setup then hands it
        // the logger, context, listener and preferences before any response is fed in.
        service = Robolectric.setupService(BluetoothLeService.class);
        service.setup(logger, MyApp.getInstance(), listener, AppPreferences.getInstance(MyApp.getInstance(), logger));
    }

    /** Notifications of at most 20 bytes, as the module sends them. */
    private void receive(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        // Each slice is at most 20 bytes, so a longer message reaches processResponse over several
        // calls and has to be put back together there.
        for (int i = 0; i < bytes.length; i += 20) {
            service.gattCallback.processResponse(Arrays.copyOfRange(bytes, i, Math.min(i + 20, bytes.length)));
        }
    }

    @Test
    public void statusReachesTheListenerAndAFullBatteryStatusIsDiscarded() {
        receive("@100,01.00.21,1,255,255,0,255,0,0,0,255,0,5,2,60,10,30,5,9,10,10,12,-34,5;");
        // Only the second status, at 85, reaches the listener, so heard holds one name and one
        // DeviceState.
        receive("@85,01.00.21,1,255,255,0,255,0,0,0,255,0,5,2,60,10,30,5,9,10,10,12,-34,5;");

        assertEquals(2, heard.size());
        assertEquals("onDeviceState", heard.get(0));
        DeviceState state = (DeviceState) heard.get(1);
        assertEquals(85.0, state.batteryLevel, 0);
        assertEquals("01.00.21", state.firmwareVersion);
        // The last three status fields arrive in hundredths: 12, -34 and 5 become 0.12, -0.34 and
        // 0.05.
        assertEquals(new CalibrationInfo(0.12, -0.34, 0.05), state.calibrationInfo);
        // The nine numbers after the first 1 make the three colours; the other numbers change
        // order: that 1 becomes the settings' second number, and the 2 after the 5 becomes its
        // eighth.
        assertEquals(new DeviceSettings(Color.rgb(255, 255, 0), Color.rgb(255, 0, 0), Color.rgb(0, 255, 0),
                5, 1, 60, 10, 30, 5, 9, 2, 10, 10), state.deviceSettings);
    }

    @Test
    public void telemetryReachesItsHandlerAndMalformedMessagesAreDropped() {
        // The space before 1.05 still parses, but the second %o message produces no event, as the
        // total of eight entries shows.
        receive("%o0.12,-0.34, 1.05;");
        receive("%o1.2,3,4;");
        receive("&a0.01,-0.02,0.98,0.10,-0.20;");
        // Before any &j message the heading passes through unchanged.
        assertEquals(270, service.headingFor(270));
        receive("&j0.11,0.22,0.33,0.01,0.02,0.98,0.00,0.00,0.15,-0.25,120,7;");
        // A message split across notifications is joined; the rest waits for its ";".
        receive("&r1");
        // &r1 and 2; join into &r12;, delivered as a delta of 12, while &r3 has no terminator and
        // yields nothing.
        receive("2;&r3");

        assertEquals(Arrays.asList("onCalibrationInfo", "onAccelerometerMessage", "onJourneyMessage", "onRingMessage"),
                Arrays.asList(heard.get(0), heard.get(2), heard.get(4), heard.get(6)));
        assertEquals(8, heard.size());
        assertEquals(new CalibrationInfo(0.12, -0.34, 1.05), heard.get(1));
        AccelerometerMessage shock = (AccelerometerMessage) heard.get(3);
        assertEquals(new AccelerometerData(0.01, -0.02, 0.98), shock.data);
        assertEquals(0.10, shock.pitch, 0);
        assertEquals(-0.20, shock.roll, 0);
        JourneyMessage ride = (JourneyMessage) heard.get(5);
        assertEquals(new CalibrationInfo(0.11, 0.22, 0.33), ride.calibrationInfo);
        assertEquals(new AccelerometerData(0.01, 0.02, 0.98), ride.accelerometerData);
        assertEquals(0.15, ride.pitch, 0);
        assertEquals(-0.25, ride.roll, 0);
        assertEquals(12.0, ((RingMessage) heard.get(7)).delta, 0);
        // The heading offset of the &j message turns the headings sent, wrapped below 360.
        assertEquals(30, service.headingFor(270));
    }

    @Test
    public void navigationFrameHasTheOffTrackFlagAndThreeWrappedAngleDistancePairs() {
        // Here 370.4 comes out as 010, 1234 m as 999, -30.5 as 329 and 45 as 045, and the absent
        // third pair as 000999; every value is three zero-padded digits after the flag.
        service.sendJourneyInstructions(JourneyInstructions.fromValues(Arrays.asList(370.4, 1234.0, -30.5, 45.0)));
        assertEquals("&0010999329045000999;", service.lastCommand);

        // The flag true is sent as 1, and the values 5 and 120 as 005 and 120.
        service.sendJourneyInstructions(new JourneyInstructions(true, 5, 120, 0, 999, 0, 999));
        assertEquals("&1005120000999000999;", service.lastCommand);
    }
}
