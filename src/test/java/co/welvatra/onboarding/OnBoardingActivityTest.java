/*
 * Walks the onboarding hub for a rider who has just signed up. Only the mount step is active at
 * first, and tapping an inactive step shows a toast and starts nothing. Each finished step
 * activates the next, and the reset link sends the hub back to mount and clears the stored mount
 * flag. Finish opens Home in a new, cleared task and marks onboarding complete. The step screens
 * never run: doStep takes the intent the hub starts for a result and feeds RESULT_OK back.
 */
package co.welvatra.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.home.HomeActivity;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.onboarding.mount.MountActivity;
import co.welvatra.onboarding.navigation.NavigationActivity;
import co.welvatra.utils.AppPreferences;

/** J6: the onboarding hub's steps in order, "something went wrong" resets them, finish opens Home. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    /**
     * Assigned at the start of the test, before any helper below reads it.
     */
    private OnBoardingActivity hub;

    private OnBoardingStateButton button(int id) {
        return hub.findViewById(id);
    }

    private String stepTitle() {
        return ((TextView) hub.findViewById(R.id.on_boarding__tv_current_step_title)).getText().toString();
    }

    /** Taps an active step button and lets the step screen it opens end with RESULT_OK. */
    private void doStep(int buttonId, Class<?> screen) throws Exception {
        button(buttonId).performClick();
        NewRider.pump(50);
        // The step screen is never started; answering its captured intent with RESULT_OK is all
        // the hub sees of a finished step.
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_OK, null);
        NewRider.pump(50);
    }

    @Test
    public void stepsInOrderResetThenFinishOpensHome() throws Exception {
        Host.start();
        AppPreferences prefs = NewRider.signUp("j6@example.com");
        // The 1500 ms pump lets the hub load its state before any button is read.
        hub = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        NewRider.pump(1500);

        assertTrue(button(R.id.on_boarding__btn_mount).isActive());
        button(R.id.on_boarding__btn_calibrate).performClick();
        NewRider.pump(50);
        assertEquals(hub.getString(R.string.on_boarding_inactive_btn_clicked), ShadowToast.getTextOfLatestToast());
        // No started activity shows that the inactive step was refused, not just delayed.
        assertEquals(null, shadowOf(hub).getNextStartedActivity());

        doStep(R.id.on_boarding__btn_mount, MountActivity.class);
        assertTrue(button(R.id.on_boarding__btn_mount).isComplete());
        assertTrue(button(R.id.on_boarding__btn_calibrate).isActive());
        assertEquals(hub.getString(R.string.on_boarding_step_calibration_title), stepTitle());

        // The reset must revert both the buttons and the stored mount flag, so the flag is checked
        // along with the views.
        hub.findViewById(R.id.on_boarding__tv_something_went_wrong).performClick();
        NewRider.pump(50);
        assertTrue(button(R.id.on_boarding__btn_mount).isActive());
        assertTrue(button(R.id.on_boarding__btn_calibrate).isRegular());
        assertEquals(hub.getString(R.string.on_boarding_step_mount_title), stepTitle());
        assertFalse(prefs.isOnboardingMountComplete());

        doStep(R.id.on_boarding__btn_mount, MountActivity.class);
        doStep(R.id.on_boarding__btn_calibrate, CalibrateActivity.class);
        assertEquals(hub.getString(R.string.on_boarding_step_navigation_title), stepTitle());
        doStep(R.id.on_boarding__btn_navigation, NavigationActivity.class);
        assertTrue(button(R.id.on_boarding__btn_finish).isActive());

        button(R.id.on_boarding__btn_finish).performClick();
        NewRider.pump(50);
        Intent home = shadowOf(hub).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags are compared exactly: NEW_TASK with CLEAR_TASK leaves Home alone in its task,
        // so back cannot return to onboarding.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(prefs.isOnboardingComplete());
        assertTrue(hub.isFinishing());
    }
}
