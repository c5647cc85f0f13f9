/*
 * Drives a whole ride through the shared Rider helpers to reach the rings screen, then checks how
 * bell rings are tagged and how the destination is made a favourite. rideAndOpenRings signs in
 * with a bike and rides with one ring per step. It then ends the ride and builds a RingsActivity
 * from the intent the journey screen started. The tests read the live Ring objects held by the
 * journey manager, so a tag made on the screen shows up in them at once.
 */
package co.welvatra.rings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import co.welvatra.R;
import co.welvatra.device.BikeDevice;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.journey.JourneyTutorialDialog;
import co.welvatra.journey.Rider;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.model.Ring;

/** The rings screen after a ride: tag rings (J21), favourite the destination (J17). */
@RunWith(RobolectricTestRunner.class)
public class RingsActivityTest {

    /**
     * The device from the latest sign-in; rideAndOpenRings sets it and j21 later checks that it is
     * still connected.
     */
    private BikeDevice bike;

    /**
     * Rides the planned route, ringing the bell with these deltas on the way, ends and skips
     * parking; the journey screen gives way to the rings screen.
     */
    private ActivityController<RingsActivity> rideAndOpenRings(String email, String mac, int... rings) throws Exception {
        bike = Rider.signIn(email, mac);
        Rider.locate();
        ActivityController<JourneyMainActivity> journeyScreen = Rider.startRide(bike);
        JourneyMainActivity journey = journeyScreen.get();
        for (int i = 0; i < rings.length; i++) {
            // Each ring happens at a new point east of the start, at LON + 0.0005 × (i + 1). With
            // rings 3 and 1, the first is at LON + 0.0005 and the second at LON + 0.001; j21
            // checks the first of these.
            Rider.rideTo(Rider.LAT, Rider.LON + 0.0005 * (i + 1));
            bike.ring(rings[i]);
        }
        // Gives the ride updates time to settle before the ride is ended.
        Rider.pump(500);
        Rider.endRide(journey, false);
        // The rings screen is only started once the thief-alert dialog's OK has been clicked.
        Rider.click(journey.findViewById(R.id.thief_alert__btn_ok));
        // The journey screen is paused before the rings screen is set up and destroyed only after
        // it, in the order a real hand-over would take.
        journeyScreen.pause();
        ActivityController<RingsActivity> screen = Robolectric.buildActivity(RingsActivity.class, shadowOf(journey).getNextStartedActivity()).setup();
        journeyScreen.stop().destroy();
        // Lets the rings screen load its rings before the tests read it.
        Rider.pump(1500);
        return screen;
    }

    @Test
    public void j21TagRings() throws Exception {
        ActivityController<RingsActivity> controller = rideAndOpenRings("j21@example.com", "00:11:22:33:44:21", 3, 1);
        RingsActivity screen = controller.get();
        List<Ring> rings = Rider.journeys().journey.rings;
        Ring first = rings.get(0);
        Ring second = rings.get(1);
        // Two rings were made on the ride, so the counter shows 2.
        assertEquals("2", screen.mTvRingsNumber.getText().toString());
        assertEquals(Rider.LON + 0.0005, first.location.longitude, 0.0000001);
        // the bike stays connected while the app's screens change (the app checks after a second)
        Thread.sleep(1500);
        Rider.pump(300);
        assertTrue(bike.isConnected());

        // a tap on the destination's marker selects no ring; the smallest delta stays selected: pothole
        Rider.touchMap(screen, Rider.NORTH_EAST.toLatLng(), false);
        Rider.click(screen.mBtnPothole);
        // The second ring has delta 1, smaller than the first's 3, so it is the one selected and
        // tagged first; the first stays UNKNOWN.
        assertEquals(Ring.RingType.POTHOLE, second.type);
        assertEquals(Ring.RingType.UNKNOWN, first.type);
        // Once any ring is tagged, the skip button switches to its tagged label.
        assertEquals(screen.getString(R.string.rings_skip_tagged), screen.mBtnSkip.getText().toString());

        // back from the background, the next ring is still the selected one: other, with a text
        controller.pause().stop().restart().resume();
        // Lets the resumed screen redraw before the next tap.
        Rider.pump(1500);
        Rider.click(screen.mBtnOther);
        // Choosing other asks for a text, which confirmText enters and accepts.
        Rider.confirmText("Parked van");
        assertEquals(Ring.RingType.OTHER, first.type);
        assertEquals("Parked van", first.otherDescription);

        // none left: the thank-you dialog; its end button closes the journey and the screen
        assertEquals(View.VISIBLE, screen.mEndDialogContainer.getVisibility());
        assertEquals(screen.getString(R.string.rings_dialog_thank_you_title), screen.mTvRingsEndDialogTitle.getText().toString());
        // With every ring tagged, the tag buttons are disabled.
        assertFalse(screen.mBtnPothole.isEnabled());
        Rider.click(screen.findViewById(R.id.rings_end_dialog_btn_end_journey));
        // Ending from the dialog resets the journey manager: its state goes back to NOT_STARTED
        // and it holds no journey.
        assertEquals(JourneyManager.JourneyState.NOT_STARTED, Rider.journeys().state);
        assertNull(Rider.journeys().journey);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void j17FavouriteOnRingsScreen() throws Exception {
        // No ring deltas are passed, so the ride produces no rings.
        RingsActivity screen = rideAndOpenRings("j17rings@example.com", "00:11:22:33:44:23").get();
        // no rings: the end dialog at once
        assertEquals(View.VISIBLE, screen.mEndDialogContainer.getVisibility());
        // With no rings the dialog uses the was-nice title, not the thank-you title shown after
        // tagging.
        assertEquals(screen.getString(R.string.rings_dialog_was_nice_title), screen.mTvRingsEndDialogTitle.getText().toString());

        ImageView favourite = screen.findViewById(R.id.journey__iv_add_favourite);
        Rider.click(favourite);
        // The first favourite tap shows the tutorial dialog, which must be dismissed before the
        // label prompt appears.
        Rider.clickInDialog(screen, JourneyTutorialDialog.class, R.id.tutorial_btn_dont_show_again);
        Rider.confirmText("Office");
        // The favourite is stored in the user's Favourites collection under the typed label.
        assertEquals("Office", Rider.user().collection("Favourites").get().getResult().getDocuments().get(0).get("label"));
        assertEquals(R.mipmap.ic_route_favourite, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        // After saving, the icon changes and the button is disabled, so the same destination
        // cannot be added twice.
        assertFalse(favourite.isEnabled());
    }
}
