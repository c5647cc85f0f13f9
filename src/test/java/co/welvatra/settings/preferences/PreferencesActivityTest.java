/*
 * Drives the preferences screen in two tests: one checks the distance units, the device battery
 * line and the help rows, the other connects Strava, uploads a ride and disconnects. tap clicks a
 * view and pumps, title reads the screen's header, nextScreen pops the next launched activity, and
 * webPage opens a web row, fakes a failed load and goes back. The Strava test keeps the activity
 * controller so it can pause and resume the same screen, and hands the login activity's result
 * back by hand because each activity here is built separately.
 */
package co.welvatra.settings.preferences;

import static co.welvatra.settings.PairedRider.pump;
import static co.welvatra.settings.PairedRider.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity;
import com.sweetzpot.stravazpot.common.api.StravaFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.device.BikeDevice;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.onboarding.mount.MountActivity;
import co.welvatra.onboarding.navigation.NavigationActivity;
import co.welvatra.logic.web.strava.RouteApi;
import co.welvatra.settings.PairedRider;
import co.welvatra.utils.AppPreferences;

/** J23 (units, battery, help rows) and J26 (Strava) on the preferences screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * Set by each test before any helper runs.
     */
    private PreferencesActivity screen;

    private void tap(int id) throws Exception {
        screen.findViewById(id).performClick();
        pump(100);
    }

    private String title() {
        return ((TextView) screen.findViewById(R.id.preferences__tv_title)).getText().toString();
    }

    private String nextScreen() {
        // Pops the launch it reports; throws NullPointerException if nothing was started.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** The row opens its page in the web view under its title; a page that fails leaves the screen usable; back returns. */
    private void webPage(int row, int title, String url) throws Exception {
        tap(row);
        // The web page opens inside this screen: its header changes to the row's title rather than
        // a new activity starting.
        assertEquals(screen.getString(title), title());
        WebView page = screen.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Error -2 is WebViewClient.ERROR_HOST_LOOKUP; the page is told its load failed so the
        // test can check that back still works afterwards.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", url);
        pump(50);
        // Back leaves the web page and restores the preferences header.
        screen.onBackPressed();
        pump(100);
        assertEquals(screen.getString(R.string.preferences_title), title());
    }

    @Test
    public void unitsBatteryAndHelpRows() throws Exception {
        Host.start();
        BikeDevice device = BikeDevice.start("WELVATRA-23", "00:11:22:33:23:23");
        // Set before signing in, so the battery line must come to read 64 percent.
        device.battery = 64;
        AppPreferences prefs = PairedRider.signIn("j23@example.com", device);
        screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // Waits for the battery line to match the formatted string, giving up at the 10000 limit
        // and then failing the assertion.
        assertTrue(pumpUntil(() -> screen.getString(R.string.battery_percentage, 64).equals(
                ((TextView) screen.findViewById(R.id.preferences__tv_device_battery)).getText().toString()), 10000));

        tap(R.id.preferences_button_metric_miles);
        // The miles button writes the preference directly.
        assertFalse(prefs.isMetricKm());
        JourneyData journey = new JourneyData();
        journey.label = "Ride";
        journey.addressFrom = new Address("2 Hill St, Town", "2 Hill St", 51.51, -0.11, "A1");
        journey.addressTo = new Address("3 Park Lane, Town", "3 Park Lane", 51.52, -0.12, "A2");
        journey.activeRoute = new SerializableRouteInfo();
        // The assertion reads 16100 as metres: 16100 / 1609.344 ≈ 10.004, shown to one decimal as
        // 10.0 Mi.
        journey.activeRoute.estimatedDistance = 16100;
        journey.activeRoute.routePoints = new GeoPoint[] {new GeoPoint(51.51, -0.11), new GeoPoint(51.52, -0.12)};
        journey.calculatedRoutes = java.util.Collections.singletonList(journey.activeRoute);
        // A separate journey screen, built after the switch, shows the distance in the unit just
        // chosen.
        JourneyMainActivity journeyScreen = Robolectric.buildActivity(JourneyMainActivity.class,
                new Intent().putExtra("extra_offline_journey", journey)).setup().get();
        pump(500);
        assertEquals("10.0 Mi", ((TextView) journeyScreen.findViewById(R.id.journey__tv_distance)).getText().toString().trim());
        // Switching back to km restores the preference for the later steps.
        tap(R.id.preferences_button_metric_km);
        assertTrue(prefs.isMetricKm());

        tap(R.id.preferences__container_navigation);
        assertEquals(NavigationActivity.class.getName(), nextScreen());
        tap(R.id.preferences__container_calibrate);
        Intent calibrate = shadowOf(screen).getNextStartedActivity();
        assertEquals(CalibrateActivity.class.getName(), calibrate.getComponent().getClassName());
        // The calibrate row carries EXTRA_SHOW_CALIBRATION_FRAGMENT set to true.
        assertTrue(calibrate.getBooleanExtra("EXTRA_SHOW_CALIBRATION_FRAGMENT", false));
        tap(R.id.preferences__container_support_1);
        assertEquals(MountActivity.class.getName(), nextScreen());

        // Each web row has its own title and URL; the regulatory page is a bundled asset rather
        // than a remote page.
        webPage(R.id.preferences__container_support_2, R.string.preferences_support_2_title, "https://vendor.example/faq");
        webPage(R.id.preferences__container_support_4, R.string.preferences_support_4_title, "https://vendor.example/privacy");
        webPage(R.id.preferences__container_support_5, R.string.preferences_support_5_title, "https://vendor.example/eula");
        webPage(R.id.preferences__container_import_gpx, R.string.preferences_import_gpx_title, "https://vendor.example/pages/upload-routes");
        webPage(R.id.preferences__container_regulatory, R.string.preferences_regulatory_title, "file:///android_asset/regulatory.html");

        tap(R.id.preferences__container_support_3);
        // The support row wraps an email intent in a chooser; the email itself travels in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@helpdesk.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void stravaConnectRideUploadedDisconnect() throws Exception {
        Host.start();
        AppPreferences prefs = PairedRider.signIn("j26@example.com", BikeDevice.start("WELVATRA-26", "00:11:22:33:26:26"));
        // Kept so the test can pause and resume the same activity later.
        ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        screen = controller.get();
        pump(300);
        tap(R.id.preferences_button_strava_connect);
        // Strava login is started for a result, but Robolectric does not run it; the test builds
        // the login activity from that intent itself.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        StravaLoginActivity strava = Robolectric.buildActivity(StravaLoginActivity.class, login.intent).setup().get();
        // The login activity's result code and data are delivered back to the screen as if it had
        // finished.
        shadowOf(screen).receiveResult(login.intent, shadowOf(strava).getResultCode(), shadowOf(strava).getResultIntent());
        pump(300);
        String token = prefs.getStravaAuthToken();
        // The saved token names a file in StravaFolder's tokens folder.
        assertTrue(new File(StravaFolder.get("tokens"), token).isFile());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.preferences_button_strava_disconnect).getVisibility());

        // a ride's GPX, as the journey manager writes it, goes up when the device connection is next taken
        String gpx = "<?xml version=\"1.0\"?><gpx version=\"1.1\"><trk><name>Ride " + System.nanoTime()
                + "</name><trkseg><trkpt lat=\"51.5\" lon=\"-0.1\"></trkpt></trkseg></trk></gpx>";
        // The ride name carries System.nanoTime so the upload search below can only match this
        // run's GPX; append files it under the id RIDE26.
        RouteApi.getInstance(screen.getApplication(), prefs, null).append("RIDE26", gpx, false);
        // Pausing and resuming passes the screen through the lifecycle step that starts the
        // upload.
        controller.pause().resume();
        pump(500);
        // The ride is tracked under its id plus .gpx and marked done once uploaded.
        assertEquals("done", prefs.getStravaFile("RIDE26.gpx"));
        boolean uploaded = false;
        // Any file in the uploads folder holding exactly the written bytes counts.
        for (File file : StravaFolder.get("uploads").listFiles()) {
            uploaded |= gpx.equals(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        assertTrue(uploaded);

        tap(R.id.preferences_button_strava_disconnect);
        pump(300);
        // Disconnecting deletes the token file and shows the connect button again.
        assertFalse(new File(StravaFolder.get("tokens"), token).exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.preferences_button_strava_connect).getVisibility());
    }
}
