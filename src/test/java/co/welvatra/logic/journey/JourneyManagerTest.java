/*
 * Drives JourneyManager with a simulated bike device and hand-made location fixes along a
 * four-point route, and checks the navigation frame the bike holds after each fix. Setup connects
 * the device, asks it once for its state and begins a journey. Each fix then carries a time one
 * second after the last, and the main looper is advanced a second, so the newest frame is the one
 * sent for that fix. The device is set in preferences and connected before the journey begins.
 */
package co.welvatra.logic.journey;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

import co.welvatra.Host;
import co.welvatra.device.BikeDevice;
import co.welvatra.logic.ble.BluetoothLeService;
import co.welvatra.logic.device.FeedbackJourney;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.utils.BaseInjectable;

/**
 * Guidance from fixes on a route: 296 m NNE from A to the hub H, a right turn (77 degrees) and
 * on to the destination D. The device's defaults: turn soon under 60, turn now 10.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyManagerTest {
    /**
     * The route runs A, H, P, D; only H and D are advice points.
     */
    private static final GeoPoint A = new GeoPoint(52.37000, 4.89000), H = new GeoPoint(52.37250, 4.89150),
            P = new GeoPoint(52.37230, 4.89420), D = new GeoPoint(52.37200, 4.89700);

    private JourneyManager journeys;
    private BikeDevice bike;
    private long start;
    private int fixes;

    /**
     * Advances the main looper in 10 ms steps, so delayed work runs in time order rather than all
     * at once.
     */
    private static void run(int millis) {
        for (int t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, MILLISECONDS);
        }
    }

    /** A fix one second after the last, at 4 m/s; returns the last frame the device then has. */
    private String frameAfterFix(double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setSpeed(4f);
        // Fix times count from start, taken just after beginJourney, so the first fix is at start
        // + 1000.
        fix.setTime(start + 1000L * ++fixes);
        journeys.onLocation(fix);
        run(1000);
        List<String> frames = bike.navigationFrames();
        // Only the newest frame is returned; with no frame at all, get(-1) throws.
        return frames.get(frames.size() - 1);
    }

    @Test
    public void fixesOnTrackTurnAheadAndOffTrackGiveTheirFrames() throws Exception {
        Host.start();
        // Location permissions are granted before the journey starts listening for fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        bike = BikeDevice.start("Bike", "C0:FF:EE:00:00:09");
        BaseInjectable app = new BaseInjectable() { };
        journeys = app.journeyManager;
        // Lets the startup work the graph posted to the main looper run.
        run(100);
        WelvatraDevice device = new WelvatraDevice("Bike", "C0FFEE000009");
        app.preferences.setDevice(device);
        // The device is stored in preferences, then connected, and the following run(1000) gives
        // the connection time to complete.
        journeys.connectDevice(device, null);
        run(1000);
        // The device state is requested once; this feedback listener ignores every callback.
        journeys.requestDeviceInfo(BluetoothLeService.TransferMode.ONCE, new FeedbackJourney() {
            public void onFirmwareUpdateAvailable(Firmware firmware) { }
            public void onPacket(DeviceState state) { }
            public void onConnecting() { }
            public void onBatteryLow() { }
            public void onBatteryOut() { }
        });
        run(1000);

        JourneyData journey = new JourneyData();
        journey.addressFrom = new Address(A.latitude, A.longitude);
        journey.addressTo = new Address(D.latitude, D.longitude);
        journey.viaPoints = new HashSet<>();
        journey.activeRoute = new SerializableRouteInfo();
        journey.activeRoute.routePoints = new GeoPoint[] {A, H, P, D};
        journey.activeRoute.advices = new GeoPoint[] {H, D};
        journeys.beginJourney(journey, false, new JourneyManager.JourneyListener() {
            public void onInactivityTimeout() { }
            public void onLocationUnavailable() { }
        });
        start = new Date().getTime();
        run(1000);

        // "&" off track, then (angle, distance) x 3; the first pair is the destination's bearing
        // and distance (485 m at 69 degrees here).
        // 60 m along, far from H: straight on for the turn-now distance less 5.
        assertEquals("&0069485020005000999;", frameAfterFix(52.370506, 4.890304));
        // 80 m along: the hub is still beyond turn soon (216 m at 4 m/s = 270), nothing for it.
        assertEquals("&0071472000999000999;", frameAfterFix(52.370675, 4.890405));
        // 41 m before H: turn ahead, 77 degrees right of the approach, at 41 * 5 / 4 = 51.
        assertEquals("&0092389076051000999;", frameAfterFix(52.372152, 4.891291));
        // 45 m and then 60 m left of the route: the second fix is off track, with the way to D.
        assertEquals("&0095429000999000999;", frameAfterFix(52.372386, 4.890728));
        // The flag becomes 1 while the first pair still points to D, 443 m at 96 degrees.
        assertEquals("&1096443000999000999;", frameAfterFix(52.372433, 4.890521));
        // Only the second of the two fixes beside the route was recorded as off track.
        assertEquals(1, journey.offtracks.size());
    }
}
