/*
 * Runs the navigation demo the way onboarding reaches it. A rider with mount done opens
 * calibration from the hub, and the test plays the pairing screen's part: it grants location and
 * saves the device locally and on the server. It then feeds RESULT_OK back so the hub connects.
 * The demo starts from the intent the hub builds, and next steps through its screens while the
 * BikeDevice records every navigation frame it receives. The frame list is the main check;
 * JourneyManager's active flag shows demo mode stays on until the last next.
 */
package co.welvatra.onboarding.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.device.BikeDevice;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.onboarding.NewRider;
import co.welvatra.onboarding.OnBoardingActivity;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.MyApp;

/** J10: the navigation demo, opened from onboarding once the device is paired and calibrated. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private NavigationActivity demo;

    private String description() {
        return ((TextView) NewRider.onTop(demo, R.id.navigation__tv_description)).getText().toString();
    }

    private void next() throws Exception {
        NewRider.onTop(demo, R.id.navigation_btn_next).performClick();
        // 1000 ms per step lets each new screen send its frame to the device before the next tap.
        NewRider.pump(1000);
    }

    @Test
    public void eachScreenSendsItsPatternThenOk() throws Exception {
        Host.start();
        AppPreferences prefs = NewRider.signUp("j10@example.com");
        BikeDevice device = BikeDevice.start("Welvatra", "C4:BE:84:00:00:10");
        // With mount complete, calibrate is the active step, so tapping it starts the calibration
        // screen for a result.
        prefs.setOnboardingMountComplete(true);
        ActivityController<OnBoardingActivity> hub = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        NewRider.pump(500);
        hub.get().findViewById(R.id.on_boarding__btn_calibrate).performClick();
        NewRider.pump(50);
        ShadowActivity.IntentForResult calibrate = shadowOf(hub.get()).getNextStartedActivityForResult();
        // The hub is paused, as if covered by the calibration screen, while the test writes what
        // that screen would have saved.
        hub.pause();
        // what the pairing and calibration screen (J8, J9) leaves: location granted, the device saved
        // locally and on the server
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        WelvatraDevice paired = new WelvatraDevice("Welvatra", "C4:BE:84:00:00:10");
        prefs.setDevice(paired);
        FirebaseFirestore.getInstance().collection("Users").document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .update(ProfileMapper.deviceToMap(paired, "device."));
        shadowOf(hub.get()).receiveResult(calibrate.intent, Activity.RESULT_OK, null);
        hub.resume();
        // Once the result arrives the hub connects to the saved device; 3000 ms gives it time to
        // do so.
        NewRider.pump(3000);
        assertTrue(device.isConnected());

        hub.get().findViewById(R.id.on_boarding__btn_navigation).performClick();
        NewRider.pump(50);
        ShadowActivity.IntentForResult started = shadowOf(hub.get()).getNextStartedActivityForResult();
        hub.pause();
        // The demo is built from the intent the hub started, so it gets whatever extras the hub
        // puts in.
        demo = Robolectric.buildActivity(NavigationActivity.class, started.intent).setup().get();
        NewRider.pump(1500);
        next();
        // the device's turn colour is yellow (its default settings), read from its status
        assertEquals(demo.getString(R.string.navigation_left_coming_description_yellow), description());
        next();
        // back on left turn now: left turn coming shows again and the device gets its pattern again
        demo.onBackPressed();
        NewRider.pump(1000);
        assertEquals(demo.getString(R.string.navigation_left_coming_description_yellow), description());
        // Back sends left turn coming again, so frame 3 repeats frame 1 exactly.
        assertEquals("&0270100270060100100;", device.navigationFrames().get(3));
        next();
        next();
        next();
        assertEquals(demo.getString(R.string.navigation_right_coming_description_yellow), description());
        // Seven more taps reach the last screen before finish.
        for (int screen = 5; screen < 12; screen++) {
            next();
        }
        // straight ahead, left turn coming, left now, left coming and left now again, turn correct, right
        // coming, right now, compass point, wrong turn, arriving, arrived; ring bell and better routes put
        // the device back to idle
        assertEquals(Arrays.asList("&0000100000120100100;", "&0270100270060100100;", "&0270100270010100100;",
                "&0270100270060100100;", "&0270100270010100100;",
                "&0000100000120100100;", "&0030100030060100100;", "&0030100030010100100;", "&1000100000120100100;",
                "&0030100270010100100;", "&0100010000999100999;", "&0100001000999100999;"), device.navigationFrames());
        assertTrue(JourneyManager.getInstance(null, null, null, null, null, null, null, null).isActive()); // demo mode

        // The last next ends the demo with RESULT_OK and turns the journey manager's active state
        // off.
        next();
        assertTrue(demo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(demo).getResultCode());
        assertFalse(JourneyManager.getInstance(null, null, null, null, null, null, null, null).isActive());
    }
}
