/*
 * Runs the mount tutorial: the first screen, then two continues that each show a longer list of
 * steps (3 rows, then 5). A rotation must restore the last screen from saved state, and finished
 * must end the activity with RESULT_OK.
 */
package co.welvatra.onboarding.mount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.onboarding.NewRider;

/** J7: the mount tutorial's three screens in order, then RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class MountActivityTest {

    @Test
    public void threeScreensThenOk() throws Exception {
        Host.start();
        NewRider.signUp("j7@example.com");
        // No pump before the first check: the first fragment is already in contentFrame once setup
        // returns.
        ActivityController<MountActivity> screen = Robolectric.buildActivity(MountActivity.class).setup();
        MountActivity mount = screen.get();

        assertTrue(mount.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof Mount1Fragment);
        NewRider.onTop(mount, R.id.mount_btn_continue).performClick();
        NewRider.pump(50);
        assertEquals(3, ((ViewGroup) NewRider.onTop(mount, R.id.ll_steps_container)).getChildCount());
        NewRider.onTop(mount, R.id.mount_btn_continue).performClick();
        NewRider.pump(50);
        assertEquals(5, ((ViewGroup) NewRider.onTop(mount, R.id.ll_steps_container)).getChildCount());
        // the phone turned: still the last screen
        Bundle state = new Bundle();
        // The old screen is destroyed and a new one built from the bundle; since a fresh screen
        // opens on Mount1Fragment, finding Mount3Fragment shows the state was restored.
        screen.pause().saveInstanceState(state).stop().destroy();
        mount = Robolectric.buildActivity(MountActivity.class).setup(state).get();
        assertTrue(mount.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof Mount3Fragment);
        NewRider.onTop(mount, R.id.mount_btn_finished).performClick();
        NewRider.pump(50);

        // Finishing happens on the rebuilt screen, so the result must come from the restored
        // state, not the original one.
        assertTrue(mount.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mount).getResultCode());
    }
}
