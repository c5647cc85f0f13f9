/*
 * Helpers act as the rider in Robolectric tests. They set up a signed-in user with a paired bike,
 * feed simulated GPS positions, advance the main looper, open the journey screen, and work its
 * dialogs, map, search and park controls. Almost every step ends in pump, which runs queued
 * main-looper work while background threads progress in real time, so callers need no waits of
 * their own. fixTime is the only state kept between calls, and it orders the times of simulated
 * positions. Call signIn first, since user() needs a current user, and call locate before plan
 * when From should be the rider's position.
 */
package co.welvatra.journey;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.device.BikeDevice;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.searchaddress.SearchActivity;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;

/** The rider of the journey and rings tests, and what the rider does on those screens. */
public final class Rider {
    /** Where the rider stands. */
    public static final double LAT = 51.5000;
    public static final double LON = -0.1281;
    /** 300 m east of the rider: the via point of a ride, where its route turns north. */
    public static final LatLng CORNER = new LatLng(LAT, LON + 0.0043);
    /** 500 m north of the corner: where a ride goes. */
    public static final Address NORTH_EAST = new Address("2 East Road, London", "2 East Road", LAT + 0.0045, LON + 0.0043, "NORTH_EAST");

    /** Fix times: a second apart, never behind the clock. */
    private static long fixTime;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Rider() {
    }

    /**
     * A fresh install; the user signed in with onboarding done and the bike paired as the app's
     * pairing leaves it (its address on the user's document and in the preferences).
     */
    public static BikeDevice signIn(String email, String mac) throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted up front so the screens don't stop to ask.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Signing out first makes the newly created account the current user.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        BikeDevice bike = BikeDevice.start("Bike", mac);
        // The device record uses the bike's address without colons, and the same record goes to
        // the user's document and to the preferences.
        WelvatraDevice device = new WelvatraDevice("Bike", mac.replace(":", ""));
        user().set(Collections.<String, Object>singletonMap("device", ProfileMapper.deviceToMap(device, "")));
        AppPreferences prefs = preferences();
        prefs.setUser(new UserModel(email, "Rider"));
        // All onboarding steps are marked done so the screens open directly.
        prefs.setOnboardingMountComplete(true);
        prefs.setOnboardingCalibrateComplete(true);
        prefs.setOnboardingNavigationComplete(true);
        prefs.setOnboardingComplete();
        prefs.setDevice(device);
        return bike;
    }

    /**
     * Each call fetches the app-wide preferences instance, so changes made through it are seen by
     * the screens.
     */
    public static AppPreferences preferences() {
        return AppPreferences.getInstance(MyApp.getInstance(), FileLogger.getInstance(MyApp.getInstance()));
    }

    /** The signed-in user's document on the server. */
    public static DocumentReference user() {
        // Requires a signed-in user, because getCurrentUser() is dereferenced directly.
        return FirebaseFirestore.getInstance().collection("Users").document(FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    /** The app's journey manager (made by the first screen). */
    public static JourneyManager journeys() {
        // The null arguments are passed only to obtain the instance the screen already made.
        return JourneyManager.getInstance(null, null, null, null, null, null, null, null);
    }

    /** The location service runs, as the home screen leaves it, and GPS gives a first fix at (LAT, LON). */
    public static void locate() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The provider must be enabled for the shadow LocationManager to deliver simulated
        // positions.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        co.welvatra.logic.location.LocationManager location = co.welvatra.logic.location.LocationManager.getInstance(app, FileLogger.getInstance(app));
        pump(100);
        // The app's location manager is started after its setup has run, then given half a second
        // before the first position so that it is listening.
        location.start(app, null);
        pump(500);
        fix(LAT, LON);
        pump(100);
    }

    /** A GPS fix, at 5 m/s. */
    public static void fix(double lat, double lon) {
        // Each time is at least one second after the previous one and never behind the wall clock.
        // Two calls in the same millisecond at time t get t and t + 1000, while a call after a
        // long pause takes the current time.
        fixTime = Math.max(fixTime + 1000, System.currentTimeMillis());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(5);
        location.setSpeed(5);
        location.setTime(fixTime);
        // The elapsed time comes from the Robolectric clock, which pump advances.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The position is delivered to every listener registered with the system LocationManager.
        shadowOf(manager).simulateLocation(location);
    }

    /** A fix, then a second of riding. */
    public static void rideTo(double lat, double lon) throws InterruptedException {
        fix(lat, lon);
        // 1100 ms of looper time gives the app a little more than the second between positions to
        // process each one.
        pump(1100);
    }

    /**
     * Lets the app run for about ms milliseconds: the main looper in small steps, with a fifth of
     * that in real time for its timers, debounce and background threads.
     */
    public static void pump(long ms) throws InterruptedException {
        // pump(1000) runs 100 steps: 1000 ms of looper time and about 200 ms of sleep. A value of
        // 0 or less runs nothing, and one that isn't a multiple of 10 rounds up, so 15 runs two
        // steps.
        for (long t = 0; t < ms; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    /** The journey screen opened for a destination; From is the current fix. */
    public static ActivityController<JourneyMainActivity> plan(Address to) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JourneyMainActivity.class);
        // A null address leaves the screen without a destination.
        intent.putExtra("extra_searched_address", to);
        // setup() takes the activity through create, start and resume, so it is visible and its
        // presenter is running.
        ActivityController<JourneyMainActivity> controller = Robolectric.buildActivity(JourneyMainActivity.class, intent).setup();
        // Gives route calculation time to finish before callers read the candidates.
        pump(1500);
        return controller;
    }

    /** Plans to NORTH_EAST, long-presses CORNER to go through it, and starts the ride: the bike gets its first instruction. */
    public static ActivityController<JourneyMainActivity> startRide(BikeDevice bike) throws Exception {
        ActivityController<JourneyMainActivity> screen = plan(NORTH_EAST);
        JourneyMainActivity activity = screen.get();
        // The long-press tutorial is closed with OK before the long press; once the via point is
        // in, it is closed with "don't show again".
        clickInDialog(activity, LongPressTutorialDialog.class, R.id.tutorial_btn_ok);
        // Long-pressing CORNER makes it a via point, so the ride turns there towards NORTH_EAST.
        touchMap(activity, CORNER, true);
        pump(1000);
        clickInDialog(activity, LongPressTutorialDialog.class, R.id.tutorial_btn_dont_show_again);
        // The state button starts the ride; the method returns once the bike has its first frame
        // or the wait runs out.
        click(activity.findViewById(R.id.journey__btn_toggle_state));
        awaitFrames(bike, 1);
        return screen;
    }

    /** Pauses the ride, ends it and leaves the park view by skipping or by dragging the lock down. */
    public static void endRide(JourneyMainActivity activity, boolean park) throws InterruptedException {
        click(activity.findViewById(R.id.journey__btn_toggle_state));
        // End from the paused state shows the park view, and skipping leaves it without parking.
        click(activity.findViewById(R.id.journey_btn_end));
        if (!park) {
            click(activity.findViewById(R.id.tv_skip_parking));
            return;
        }
        View lock = activity.findViewById(R.id.iv_lock_top);
        long down = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Twenty moves of 20 px follow, then the finger is lifted at y 400, 390 px below where it
        // went down.
        for (int y = 20; y <= 400; y += 20) {
            lock.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, y, 0));
            pump(20);
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 400, 0));
        pump(1000);
    }

    public static void click(View view) throws InterruptedException {
        // performClick runs the listener directly, and the pump lets any follow-up work and
        // dialogs settle.
        view.performClick();
        pump(300);
    }

    /** Clicks a view of the dialog fragment shown under its class name. */
    public static void clickInDialog(FragmentActivity activity, Class<?> dialog, int id) throws InterruptedException {
        // Dialog fragments are looked up with their class's simple name as the tag; if none is
        // shown, the lookup gives null and the call fails.
        click(activity.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName()).getView().findViewById(id));
    }

    /** The message of the latest dialog. */
    public static String dialogMessage() {
        // Reads the platform message view, so it suits dialogs that show a plain message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the text into the latest dialog's text field and presses OK. */
    public static void confirmText(String text) throws InterruptedException {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog__et_text)).setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second lets the work started by OK, such as a save, run before callers check it.
        pump(1000);
    }

    /** A touch on the view at (x, y): a tap, or held for 700 ms. */
    public static void touch(View view, float x, float y, boolean hold) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding advances the looper 700 ms between down and up, beyond Android's default 500 ms
        // long-press timeout; a tap lets no time pass.
        if (hold) ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        pump(300);
    }

    /**
     * Taps (or long-presses) the map where it shows the point. The stand-in map has its camera
     * target at the view centre, at the ground resolution of its zoom level; it keeps no public
     * camera, so both are read from it.
     */
    public static void touchMap(JourneyAbstractActivity screen, LatLng point, boolean hold) throws Exception {
        GoogleMap map = screen.map;
        // The map's camera target and zoom are read from its private fields.
        Field targetField = GoogleMap.class.getDeclaredField("target");
        Field zoomField = GoogleMap.class.getDeclaredField("zoom");
        targetField.setAccessible(true);
        zoomField.setAccessible(true);
        LatLng target = (LatLng) targetField.get(map);
        double cos = Math.cos(Math.toRadians(target.latitude));
        // This is the Web Mercator ground resolution: at zoom 15 and latitude 51.5° it is
        // 156543.03392 × 0.6225 / 32768 ≈ 2.97 m per pixel.
        double metresPerPixel = 156543.03392 * cos / Math.pow(2, zoomField.getFloat(map));
        View view = screen.getMapFragment().getView();
        // East offsets add to x, and north offsets subtract from y because screen y grows
        // downwards. One degree is taken as 111320 m, scaled by cos(latitude) for longitude, so
        // 0.01° east at that zoom is about 693 m, or about 233 px right of centre.
        touch(view, (float) (view.getWidth() / 2.0 + (point.longitude - target.longitude) * 111320.0 * cos / metresPerPixel),
                (float) (view.getHeight() / 2.0 - (point.latitude - target.latitude) * 111320.0 / metresPerPixel), hold);
    }

    /**
     * Taps an address field, searches for the query and picks the row that shows it; the screen
     * is paused while the search screen is in front and gets its result when it comes back.
     */
    public static void search(ActivityController<? extends JourneyAbstractActivity> controller, View field, String query) throws InterruptedException {
        JourneyAbstractActivity screen = controller.get();
        click(field);
        // The click must have started the search for a result; its intent is reused both to build
        // the search screen and to return the result.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The lifecycle follows Android's order: the caller is paused, the search screen is
        // created and resumed, and then the caller is stopped.
        controller.pause();
        ActivityController<SearchActivity> searchController = Robolectric.buildActivity(SearchActivity.class, request.intent);
        SearchActivity search = searchController.get();
        // The calling activity is set before setup so the search screen can return its result.
        shadowOf(search).setCallingActivity(screen.getComponentName());
        searchController.setup();
        controller.stop();
        ((TextView) search.findViewById(R.id.journey__et_search)).setText(query);
        // Two seconds let the query's search results load.
        pump(2000);
        RecyclerView results = search.findViewById(R.id.journey__rv_search_results);
        // The first row whose name contains the query is clicked. If none matches, nothing is
        // picked, and the result returned is whatever the search screen holds.
        for (int i = 0; i < results.getChildCount(); i++) {
            View row = results.getChildAt(i);
            if (((TextView) row.findViewById(R.id.place_searched_tv_name)).getText().toString().contains(query)) {
                click(row);
                break;
            }
        }
        pump(1000);
        searchController.pause();
        // receiveResult delivers the search's result code and intent to the journey screen's
        // onActivityResult.
        shadowOf(screen).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The journey screen resumes before the search screen is stopped and destroyed, as happens
        // when a search finishes.
        controller.restart().resume();
        searchController.stop().destroy();
        pump(1500);
    }

    /** Lets the app run until the bike has got this many navigation frames (at most 10 s). */
    public static void awaitFrames(BikeDevice bike, int count) throws InterruptedException {
        // Runs at most 100 pumps of 100 ms, which is up to 10 s of looper time and about 2 s real.
        // It returns quietly on timeout, so callers must check the count themselves.
        for (int i = 0; i < 100 && bike.navigationFrames().size() < count; i++) {
            pump(100);
        }
    }

    /** The last navigation frame the bike got. */
    public static String lastFrame(BikeDevice bike) {
        List<String> frames = bike.navigationFrames();
        // Returns null when the bike has received nothing yet.
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }
}
