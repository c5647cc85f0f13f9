/*
 * Checks picking a place by tapping the map, from the search screen's pick-from-map entry until
 * the search screen receives the result. A Robolectric shadow replaces Geocoder.getFromLocation
 * with one fixed address and records the calling thread, which lets the test prove the lookup ran
 * off the main thread. setUp leaves a signed-in user with onboarding done, location granted and
 * GPS enabled. fix feeds the GPS fix, and markerTitles reads the map's markers. waitFor from
 * SearchActivityTest runs the main looper while real time passes.
 */
package co.welvatra.searchaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;

/** J15 pick from map, reached from the address search. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PickFromMapActivityTest.DamGeocoder.class)
public class PickFromMapActivityTest {
    /**
     * The coordinates of the simulated fix. The test expects a tap at the map's centre to resolve
     * to within 1e-4 of them, so the map must be centred on this fix by then.
     */
    private static final double LAT = 52.3731;
    private static final double LON = 4.8926;

    /** The geocoding service behind the platform Geocoder: one address, and the thread that asked. */
    @Implements(Geocoder.class)
    public static class DamGeocoder {
        /**
         * Null until the first lookup; written on whatever thread calls the geocoder, and waited
         * on by the test.
         */
        static Thread askedOn;

        @Implementation
        protected List<android.location.Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOn = Thread.currentThread();
            android.location.Address address = new android.location.Address(Locale.UK);
            address.setAddressLine(0, "Dam 1, 1012 JS Amsterdam");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With GPS enabled, the location manager delivers the fix that fix() simulates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("j15@example.com", "secret1");
        AppPreferences prefs = AppPreferences.getInstance(MyApp.getInstance(), FileLogger.getInstance(MyApp.getInstance()));
        prefs.setUser(new UserModel("j15@example.com", "Ada"));
        prefs.setOnboardingComplete();
    }

    private static void fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LON);
        // Accuracy, wall time and elapsed realtime are all set, so the fix counts as a complete,
        // current location.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    private static void tapCentre(View view) {
        long now = SystemClock.uptimeMillis();
        // The view has been laid out by setup(), so half its width and height give its centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the map sees a click and
        // not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @SuppressWarnings("unchecked")
    private static String markerTitles(SupportMapFragment fragment) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        // getMapAsync answers on the main looper, so the loop has to run until the map arrives.
        SearchActivityTest.waitFor(() -> map[0] != null);
        // Reads GoogleMap's private markers list directly, since the test has no other handle on
        // the markers the screen added.
        java.lang.reflect.Field field = GoogleMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        List<String> titles = new ArrayList<>();
        for (Marker marker : (List<Marker>) field.get(map[0])) titles.add(marker.getTitle());
        // Gives the titles as "[a, b]" text, in the order the markers were added.
        return titles.toString();
    }

    @Test
    public void aTapPicksTheGeocodedAddressAndOkHandsItToTheSearch() throws Exception {
        // Starting from the search screen makes the pick intent the one the app itself builds.
        ActivityController<SearchActivity> searchScreen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = searchScreen.get();
        search.findViewById(R.id.search__container_pick_from_map).performClick();
        Intent pickIntent = shadowOf(search).getNextStartedActivity();
        // The search screen is paused and stopped as if the pick screen covers it; it is brought
        // back later to receive the result.
        searchScreen.pause().stop();
        PickFromMapActivity pick = Robolectric.buildActivity(PickFromMapActivity.class, pickIntent).setup().get();
        // A supplier that never says done runs waitFor's whole budget of about 2 s, letting the
        // map and the location request settle.
        SearchActivityTest.waitFor(() -> false);
        fix();
        // A second full wait lets the fix reach the screen.
        SearchActivityTest.waitFor(() -> false);

        // OK before a tap asks for one.
        pick.findViewById(R.id.pick_from_map__btn_ok).performClick();
        assertEquals("Tap the map to choose a place", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());

        SupportMapFragment fragment = (SupportMapFragment) pick.getSupportFragmentManager().findFragmentById(R.id.pick_from_map__map);
        tapCentre(fragment.getView());
        // The geocoder is called off the main thread, so the test first waits for the call and
        // then runs a full wait for the marker to be added on the main looper.
        SearchActivityTest.waitFor(() -> DamGeocoder.askedOn != null);
        SearchActivityTest.waitFor(() -> false);
        assertNotEquals(Looper.getMainLooper().getThread(), DamGeocoder.askedOn);
        assertEquals("[Dam 1, 1012 JS Amsterdam]", markerTitles(fragment));

        pick.findViewById(R.id.pick_from_map__btn_ok).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        // The result travels under the same extra key the journey screen reads.
        Address picked = (Address) result.getSerializableExtra("extra_searched_address");
        assertEquals("Dam 1, 1012 JS Amsterdam", picked.address);
        assertEquals(LAT, picked.latitude, 1e-4);
        assertEquals(LON, picked.longitude, 1e-4);

        // The search keeps it as a recent search and plans the journey to it.
        searchScreen.restart();
        shadowOf(search).receiveResult(pickIntent, Activity.RESULT_OK, result);
        searchScreen.resume();
        SearchActivityTest.waitFor(() -> false);
        Intent journey = shadowOf(search).getNextStartedActivity();
        assertEquals(JourneyMainActivity.class.getName(), journey.getComponent().getClassName());
        assertEquals("Dam 1, 1012 JS Amsterdam", ((Address) journey.getSerializableExtra("extra_searched_address")).address);
        List<Object> saved = new ArrayList<>();
        for (DocumentSnapshot doc : FirebaseFirestore.getInstance().collection("Users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid()).collection("RecentSearches").get().getResult()) {
            saved.add(doc.get("address"));
        }
        // Exactly one recent search is saved, and it is the picked place.
        assertEquals("[Dam 1, 1012 JS Amsterdam]", saved.toString());
    }
}
