/*
 * Robolectric tests drive the journey screen the way a rider would, through the Rider helpers:
 * each test signs in a new user with a paired bike, usually gives a first GPS position, opens the
 * screen for a destination, then taps, long-presses, searches or rides. Results are checked on the
 * presenter's routes, routePolylines, activeRoute and journey state, on the activity's views and
 * fields, on the navigation frames the bike received, and on the user's Firestore document. Route
 * shapes are judged by the private helpers, which scan a route's points for its westmost or
 * eastmost one, or for a point within a metre of a given place. Every test depends on Rider's
 * order: signIn first, then locate, then plan or startRide.
 */
package co.welvatra.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.firestore.DocumentSnapshot;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import co.welvatra.R;
import co.welvatra.device.BikeDevice;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.rings.RingsActivity;
import co.welvatra.settings.favourites.FavouritesActivity;

/** The journey screen: plan (J16), favourite (J17), download (J18), ride (J19), end and park (J20). */
@RunWith(RobolectricTestRunner.class)
public class JourneyMainActivityTest {
    /** 2.5 km north of the rider. */
    private static final Address NORTH = new Address("1 North Road, London", "1 North Road", Rider.LAT + 0.0225, Rider.LON, "NORTH");

    /**
     * Imperial units are chosen before the screen opens, so every distance it shows is in miles
     * ("Mi").
     */
    @Test
    public void j16PlanPickViaPointAndChangeEnds() throws Exception {
        Rider.signIn("j16@example.com", "00:11:22:33:44:16");
        Rider.preferences().setMetricKm(false);
        Rider.locate();
        ActivityController<JourneyMainActivity> screen = Rider.plan(NORTH);
        JourneyMainActivity activity = screen.get();
        // The test shares the screen's package, so it reads the presenter's and activity's fields
        // directly instead of going through the UI.
        JourneyMainPresenter presenter = (JourneyMainPresenter) activity.journeyPresenter;

        // three candidates; the first is black and active, its time and distance in miles
        assertEquals(3, presenter.routePolylines.size());
        // routePolylines is indexed like presenter.routes, so colour and active route can be
        // checked index by index; only the active candidate is black.
        assertEquals(Color.BLACK, presenter.routePolylines.get(0).getColor());
        assertEquals(Color.GRAY, presenter.routePolylines.get(1).getColor());
        assertEquals(Color.GRAY, presenter.routePolylines.get(2).getColor());
        assertEquals(presenter.routes.get(0), presenter.activeRoute);
        // The time and distance labels follow the active route, and they change below when another
        // candidate is chosen.
        assertEquals("11 min ", activity.mTvTime.getText().toString());
        assertEquals("1.5 Mi", activity.mTvDistance.getText().toString());
        // The long-press tutorial fragment is present once routes are drawn; it is dismissed
        // before the map is touched, and "don't show again" keeps it away for the rest of this
        // test.
        Rider.clickInDialog(activity, LongPressTutorialDialog.class, R.id.tutorial_btn_dont_show_again);

        // a tap on a grey line makes it the active one
        SerializableRouteInfo second = presenter.routes.get(1);
        // Any point of the second route lies on its line; touchMap turns the westmost one into a
        // screen position and taps it without holding.
        Rider.touchMap(activity, westmost(second).toLatLng(), false);
        assertEquals(second, presenter.activeRoute);
        assertEquals(Color.BLACK, presenter.routePolylines.get(1).getColor());
        assertEquals(Color.GRAY, presenter.routePolylines.get(0).getColor());
        assertEquals("12 min ", activity.mTvTime.getText().toString());
        assertEquals("1.6 Mi", activity.mTvDistance.getText().toString());

        // a long press adds a via point: the routes are calculated again through it
        LatLng via = new LatLng(Rider.LAT + 0.01, Rider.LON + 0.01);
        // The via point is about 1.1 km north and about 690 m east of the rider (0.01° × 111320 m
        // × cos 51.5°).
        Rider.touchMap(activity, via, true);
        assertEquals(3, presenter.routePolylines.size());
        // The start and NORTH both lie on LON, so a route that reaches the via point has it as its
        // eastmost point. A match within 0.0001° (about 7 m east–west) shows the new first route
        // goes through it.
        assertEquals(via.longitude, eastmost(presenter.routes.get(0)).longitude, 0.0001);
        assertEquals("1.7 Mi", activity.mTvDistance.getText().toString());

        // From and To changed through search: new routes between them, without the via point
        Rider.search(screen, activity.mEtAddressFrom, "Trafalgar Square");
        // Each search opens the search screen for a result and returns the chosen place into the
        // tapped field.
        Rider.search(screen, activity.mEtAddressTo, "King's Cross");
        assertEquals("Trafalgar Square", activity.mEtAddressFrom.getText().toString());
        // The picked row only has to contain the query, so the field shows the row's full name.
        assertEquals("King's Cross Station", activity.mEtAddressTo.getText().toString());
        // The first and last points of the new first route are the two searched places, checked to
        // 1e-7 degrees.
        GeoPoint[] points = presenter.routes.get(0).routePoints;
        assertEquals(51.5080, points[0].latitude, 0.0000001);
        assertEquals(-0.1281, points[0].longitude, 0.0000001);
        assertEquals(51.5309, points[points.length - 1].latitude, 0.0000001);
        assertEquals(-0.1233, points[points.length - 1].longitude, 0.0000001);
        // The destination, at −0.1233, is the route's eastmost point. The earlier via point sat at
        // LON + 0.01 = −0.1181, so a route that still passed through it would reach further east.
        assertEquals(-0.1233, eastmost(presenter.routes.get(0)).longitude, 0.0000001);
    }

    /**
     * Rider.dialogMessage reads only the latest dialog, so each check has to come right after the
     * action that raised it.
     */
    @Test
    public void missingOrIdenticalEndsShowTheirErrorDialog() throws Exception {
        Rider.signIn("ends@example.com", "00:11:22:33:44:17");
        // no fix yet and no destination: no ends, and nothing to add to the favourites
        JourneyMainActivity activity = Rider.plan(null).get();
        // plan(null) runs before locate, so there is neither a start position nor a destination;
        // the missing From is the error reported.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.journey_error_address_from), Rider.dialogMessage());
        assertFalse(activity.mIvAddToFavourite.isEnabled());
        // nor anything to save offline
        Rider.click(activity.mIvDownloadJourney);
        // The download button shows its tutorial first, and the same From error appears only after
        // that is dismissed.
        Rider.clickInDialog(activity, JourneyTutorialDialog.class, R.id.tutorial_btn_dont_show_again);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.journey_error_address_from), Rider.dialogMessage());
        // To where the rider stands
        Rider.locate();
        // A second screen is opened, now with a GPS position, for a destination at exactly the
        // rider's coordinates, so From and To coincide.
        Rider.plan(new Address("Here", "Here", Rider.LAT, Rider.LON, "HERE"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.journey_error_addresses), Rider.dialogMessage());
    }

    @Test
    public void j17FavouriteDestination() throws Exception {
        Rider.signIn("j17@example.com", "00:11:22:33:44:24");
        Rider.locate();
        JourneyMainActivity activity = Rider.plan(NORTH).get();
        Rider.clickInDialog(activity, LongPressTutorialDialog.class, R.id.tutorial_btn_dont_show_again);

        // the first time the tutorial, then the name
        Rider.click(activity.mIvAddToFavourite);
        // The first press on the favourite button shows its tutorial; OK leads on to the name
        // dialog, which confirmText fills in and accepts.
        Rider.clickInDialog(activity, JourneyTutorialDialog.class, R.id.tutorial_btn_ok);
        Rider.confirmText("Work");

        // The favourite is read back from the "Favourites" collection under the user's document;
        // exactly one must exist, labelled with the typed name.
        List<DocumentSnapshot> favourites = Rider.user().collection("Favourites").get().getResult().getDocuments();
        assertEquals(1, favourites.size());
        assertEquals("Work", favourites.get(0).get("label"));
        assertTrue(activity.toAddress.isFavourite());
        // After saving, the address is marked favourite, the button shows the favourite icon and
        // is disabled, and a toast confirms.
        assertEquals(R.mipmap.ic_route_favourite, shadowOf(activity.mIvAddToFavourite.getDrawable()).getCreatedFromResId());
        assertFalse(activity.mIvAddToFavourite.isEnabled());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.journey_favourite_address_added), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The download is made twice, undone once and kept once, and then checked across a stop, a
     * recreate and a reopen from Favourites.
     */
    @Test
    public void j18DownloadJourney() throws Exception {
        Rider.signIn("j18@example.com", "00:11:22:33:44:18");
        Rider.locate();
        ActivityController<JourneyMainActivity> screen = Rider.plan(NORTH);
        JourneyMainActivity activity = screen.get();
        Rider.clickInDialog(activity, LongPressTutorialDialog.class, R.id.tutorial_btn_dont_show_again);
        // Offline journeys are written to this folder under the app's files directory; it may not
        // exist before the first save.
        File folder = new File(activity.getFilesDir(), "offline-journeys");

        // tutorial, name, then undo: nothing is kept
        Rider.click(activity.mIvDownloadJourney);
        Rider.clickInDialog(activity, JourneyTutorialDialog.class, R.id.tutorial_btn_dont_show_again);
        Rider.confirmText("Commute");
        // Undo on the downloaded dialog discards the journey: offlineJourney is null, the button
        // is usable again and no file is left.
        Rider.clickInDialog(activity, JourneyDownloadedDialog.class, R.id.journey_downloaded__btn_undo);
        assertNull(activity.offlineJourney);
        assertTrue(activity.mIvDownloadJourney.isEnabled());
        // The check holds both when the folder was never made and when it exists but is empty.
        assertFalse(folder.exists() && folder.list().length > 0);

        // again (no tutorial now), and OK: saved to a file and uploaded
        Rider.click(activity.mIvDownloadJourney);
        // No tutorial appears this time, because its "don't show again" was pressed above.
        Rider.confirmText("Commute");
        Rider.clickInDialog(activity, JourneyDownloadedDialog.class, R.id.journey_downloaded_btn_ok);
        // One second lets the save and the upload run before the results are read.
        Rider.pump(1000);
        JourneyData saved = activity.offlineJourney;
        assertEquals("Commute", saved.label);
        assertFalse(activity.mIvDownloadJourney.isEnabled());
        // The JSON file is named by the saved journey's jsonFileName(), the same key used for its
        // document on the server below.
        assertTrue(new File(folder, saved.jsonFileName()).exists());
        // the screen goes to the background and back: the candidates are still drawn
        screen.pause().stop().restart().resume();
        // After the screen goes through stopped and comes back, the three planned candidates must
        // still be drawn.
        Rider.pump(1500);
        assertEquals(3, ((JourneyMainPresenter) activity.journeyPresenter).routePolylines.size());
        // A downloadUrl on the OfflineJourneys document shows the upload finished.
        assertNotNull(Rider.user().collection("OfflineJourneys").document(saved.jsonFileName()).get().getResult().get("downloadUrl"));
        // turned: the screen keeps the saved journey
        JourneyMainActivity turned = screen.recreate().get();
        // recreate() destroys the activity and builds a new one, as a rotation would; the new
        // instance must still hold the saved journey.
        Rider.pump(1500);
        assertEquals("Commute", turned.offlineJourney.label);

        // reopened from Favourites, the journey screen redraws its route
        FavouritesActivity favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        // The favourites list loads asynchronously, so the test waits before reading its first
        // row.
        Rider.pump(1500);
        RecyclerView rows = favourites.findViewById(R.id.favourites__rv);
        // The row is a SwipeLayout, so the click goes to its surface view.
        Rider.click(((SwipeLayout) rows.getChildAt(0).findViewById(R.id.row_settings_favourites__swipe_layout)).getSurfaceView());
        Intent open = shadowOf(favourites).getNextStartedActivity();
        // Robolectric only records the started intent, so the journey screen is built from it
        // here.
        JourneyMainActivity reopened = Robolectric.buildActivity(JourneyMainActivity.class, open).setup().get();
        Rider.pump(1500);
        JourneyMainPresenter presenter = (JourneyMainPresenter) reopened.journeyPresenter;
        // A reopened saved journey draws a single polyline with as many points as the saved active
        // route, instead of new candidates.
        assertEquals(1, presenter.routePolylines.size());
        assertEquals(saved.activeRoute.routePoints.length, presenter.routePolylines.get(0).getPoints().size());
        assertEquals("1 North Road", reopened.mEtAddressTo.getText().toString());
        assertEquals("2.5 Km", reopened.mTvDistance.getText().toString());
        // The download button stays disabled because this journey is already saved.
        assertFalse(reopened.mIvDownloadJourney.isEnabled());
    }

    /**
     * Each instruction check reads the bike's last frame after the positions above it have been
     * processed; rideTo gives each position a little over a second.
     */
    @Test
    public void j19Ride() throws Exception {
        // signIn returns the bike device, whose connection and received navigation frames the test
        // inspects.
        BikeDevice bike = Rider.signIn("j19@example.com", "00:11:22:33:44:19");
        Rider.locate();
        ActivityController<JourneyMainActivity> screen = Rider.startRide(bike);
        JourneyMainActivity activity = screen.get();
        JourneyMainPresenter presenter = (JourneyMainPresenter) activity.journeyPresenter;

        // the start connected and read the device; riding, with the map blurred; first
        // instruction: the destination 30 degrees off at 582 m, and straight on east (89) to the corner
        assertTrue(bike.isConnected());
        assertEquals(JourneyManager.JourneyState.IN_PROGRESS, presenter.journey.state);
        assertEquals(View.VISIBLE, activity.mIvJourneyBlurOverlay.getVisibility());
        // Frames are compared as whole strings; the comments above each check say what the frame
        // carries.
        assertEquals("&0030582089005000999;", Rider.lastFrame(bike));

        // on the route, 265 m before the corner: the destination only
        Rider.rideTo(Rider.LAT, Rider.LON + 0.0005);
        assertEquals("&0027565000999000999;", Rider.lastFrame(bike));
        // 55 m before it: turn left (270) in 57
        for (int i = 2; i <= 7; i++) Rider.rideTo(Rider.LAT, Rider.LON + 0.0005 * i);
        // The loop's last position is LON + 0.0035, which is 0.0008° west of the corner: 0.0008 ×
        // 111320 × cos 51.5° ≈ 55 m.
        assertEquals("&0006503270057000999;", Rider.lastFrame(bike));

        // round the corner and north, then off the route to the east: off track, and a new route
        for (int i = 1; i <= 4; i++) Rider.rideTo(Rider.LAT + 0.0005 * i, Rider.CORNER.longitude);
        // Four steps of 0.0005° north (about 56 m each) along the corner's longitude end about 220
        // m north of it. The next loop then moves about 35 m east per step, about 100 m off the
        // route in all.
        for (int i = 1; i <= 3; i++) Rider.rideTo(Rider.LAT + 0.002, Rider.CORNER.longitude + 0.0005 * i);
        assertEquals("&1339297000999000999;", Rider.lastFrame(bike));
        // riding the new route: the bike hears where the rider is on it
        Rider.awaitFrames(bike, bike.navigationFrames().size() + 1);
        // The reroute is recorded on the journey data together with its own active route.
        assertEquals(1, presenter.journey.journey.rerouted.size());
        assertNotNull(presenter.journey.journey.rerouted.get(0).activeRoute);

        // pause: nothing more is sent; resume
        Rider.click(activity.mContainerIvJourneyState);
        // The same state container toggles between paused and riding.
        assertEquals(JourneyManager.JourneyState.PAUSED, presenter.journey.state);
        assertEquals(activity.getString(R.string.journey_state_paused), activity.mTvJourneyState.getText().toString());
        // Frames sent so far are counted so the test can show that a position while paused adds
        // none.
        int sent = bike.navigationFrames().size();
        Rider.rideTo(Rider.LAT + 0.0025, Rider.CORNER.longitude);
        assertEquals(sent, bike.navigationFrames().size());
        Rider.click(activity.mContainerIvJourneyState);
        assertEquals(JourneyManager.JourneyState.IN_PROGRESS, presenter.journey.state);
        // After resuming, the next position update produces exactly one new frame.
        Rider.awaitFrames(bike, sent + 1);
        assertEquals(sent + 1, bike.navigationFrames().size());

        // ten minutes without moving: the journey manager's timer tells the screen, which pauses
        presenter.onInactivityTimeout();
        // The screen handles the timeout asynchronously, so the looper is run before the state is
        // checked.
        Rider.pump(300);
        assertEquals(JourneyManager.JourneyState.PAUSED, presenter.journey.state);
        assertEquals(View.VISIBLE, activity.mJourneyStateContainer.getVisibility());

        // the timer fires again as the screen closes: the closed screen is left alone
        screen.pause().stop();
        // The timeout is called off the main looper after the screen has stopped, and join waits
        // for it before destroy; the test passes if running the looper afterwards throws nothing.
        Thread timer = new Thread(() -> presenter.onInactivityTimeout());
        timer.start();
        timer.join();
        screen.destroy();
        Rider.pump(300);
    }

    @Test
    public void rerouteKeepsOnlyViaPointsAhead() throws Exception {
        BikeDevice bike = Rider.signIn("reroute@example.com", "00:11:22:33:44:22");
        Rider.locate();
        Rider.startRide(bike);
        JourneyData journey = Rider.journeys().journey;
        // The corner is turned into a GeoPoint so passes can compare it with route points.
        GeoPoint corner = new GeoPoint(Rider.CORNER.latitude, Rider.CORNER.longitude);

        // off the route to the south before the corner: the new route still goes through it
        Rider.rideTo(Rider.LAT, Rider.LON + 0.0005);
        // Three steps of 0.0003° south (about 33 m each) at LON + 0.001 end at LAT − 0.0009, about
        // 100 m south of the route and still before the corner.
        for (int i = 1; i <= 3; i++) Rider.rideTo(Rider.LAT - 0.0003 * i, Rider.LON + 0.001);
        Rider.awaitFrames(bike, bike.navigationFrames().size() + 1);
        assertEquals(1, journey.rerouted.size());
        SerializableRouteInfo first = journey.rerouted.get(0).activeRoute;
        // The corner is still ahead, so the first reroute keeps it as a via point.
        assertTrue(passes(first, corner));

        // along it round the corner, then off to the east: the new route leaves the corner out
        for (int i = 1; i <= 5; i++) Rider.rideTo(Rider.LAT - 0.0009 + 0.00018 * i, Rider.LON + 0.001 + 0.00066 * i);
        // The diagonal loop above ends at i = 5 exactly on the corner (LAT − 0.0009 + 0.0009, LON
        // + 0.001 + 0.0033 = LON + 0.0043). From there this loop rides north along the original
        // leg before the next one leaves it eastward.
        for (int i = 1; i <= 4; i++) Rider.rideTo(Rider.LAT + 0.0005 * i, Rider.CORNER.longitude);
        for (int i = 1; i <= 3; i++) Rider.rideTo(Rider.LAT + 0.002, Rider.CORNER.longitude + 0.0005 * i);
        Rider.awaitFrames(bike, bike.navigationFrames().size() + 1);
        assertEquals(2, journey.rerouted.size());
        // The corner is now behind the rider, so the second reroute no longer passes within a
        // metre of it.
        assertFalse(passes(journey.rerouted.get(1).activeRoute, corner));
    }

    /** J20: the lock follows the finger down. */
    @Test
    public void parkLockFollowsTheFinger() throws Exception {
        BikeDevice bike = Rider.signIn("lock@example.com", "00:11:22:33:44:25");
        Rider.locate();
        JourneyMainActivity activity = Rider.startRide(bike).get();
        // Pausing first and then pressing End shows the park view with its lock.
        Rider.click(activity.findViewById(R.id.journey__btn_toggle_state));
        Rider.click(activity.findViewById(R.id.journey_btn_end));
        View lock = activity.findViewById(R.id.iv_lock_top);
        // The lock's resting position, from which the drag is measured.
        float rest = lock.getY();
        long down = SystemClock.uptimeMillis();
        // Down at y 10, then moves to 20, 30 and 40: the finger travels 30 px, and the lock must
        // move the same distance within half a pixel.
        lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 20; y <= 40; y += 10) {
            lock.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, y, 0));
            Rider.pump(20);
        }
        assertEquals(rest + 30, lock.getY(), 0.5f);
    }

    @Test
    public void j20EndAndPark() throws Exception {
        BikeDevice bike = Rider.signIn("j20@example.com", "00:11:22:33:44:20");
        Rider.locate();
        JourneyMainActivity activity = Rider.startRide(bike).get();
        // The last position, LON + 0.0015, is about 104 m east of the start and is where the bike
        // should be recorded as parked.
        Rider.rideTo(Rider.LAT, Rider.LON + 0.0015);

        // end, and drag the lock down: the bike's place is saved on the user
        Rider.endRide(activity, true);
        assertEquals(JourneyManager.JourneyState.FINISHED, Rider.journeys().state);
        // Dragging the lock down replaces the park view with the thief alert.
        assertEquals(View.VISIBLE, activity.mThiefAlertView.getVisibility());
        assertEquals(View.GONE, activity.mParkBikeView.getVisibility());
        // lastParked is stored on the user's document as a map whose latitude and longitude equal
        // the last GPS position.
        Map<?, ?> parked = (Map<?, ?>) Rider.user().get().getResult().get("lastParked");
        assertEquals(Rider.LAT, (Double) parked.get("latitude"), 0.0000001);
        assertEquals(Rider.LON + 0.0015, (Double) parked.get("longitude"), 0.0000001);

        // the thief alert's OK: parked, and on to the rings screen
        Rider.click(activity.findViewById(R.id.thief_alert__btn_ok));
        assertEquals(JourneyManager.JourneyState.PARKED, Rider.journeys().state);
        // OK parks the journey, finishes this screen and starts the rings screen.
        assertTrue(activity.isFinishing());
        assertEquals(RingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns true when any of the route's points lies under 1 m from the point. Only the points
     * themselves are compared, so a route passing between two of them doesn't count, and an empty
     * route gives false.
     */
    private static boolean passes(SerializableRouteInfo route, GeoPoint point) {
        for (GeoPoint p : route.routePoints) {
            float[] metres = new float[1];
            // distanceBetween writes the distance in metres into metres[0].
            android.location.Location.distanceBetween(p.latitude, p.longitude, point.latitude, point.longitude, metres);
            if (metres[0] < 1) return true;
        }
        return false;
    }

    /**
     * The route must have at least one point. When longitudes are equal, the first point found is
     * kept, because the comparison is strict.
     */
    private static GeoPoint westmost(SerializableRouteInfo route) {
        GeoPoint west = route.routePoints[0];
        for (GeoPoint p : route.routePoints) if (p.longitude < west.longitude) west = p;
        return west;
    }

    /**
     * Mirrors westmost for the largest longitude, with the same non-empty precondition.
     */
    private static GeoPoint eastmost(SerializableRouteInfo route) {
        GeoPoint east = route.routePoints[0];
        for (GeoPoint p : route.routePoints) if (p.longitude > east.longitude) east = p;
        return east;
    }
}
