/*
 * Robolectric tests of the Home screen for a signed-in user with onboarding done, on a 360×800 dp
 * screen. signIn seeds what the app's sign-up leaves behind: the account, the Users document
 * through CloudApi, the AppPreferences session and the onboarding flag. It keeps prefs and api so
 * a test can add favourites or stored values. Home loads partly off the main thread, so waitFor
 * alternates main-looper idles with real sleeps. The update tests set welvatra.latest_app_version,
 * which tearDown clears, and find the prompt by its ConfirmDialog tag.
 */
package co.welvatra.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.logic.web.AddFavouriteAddressCall;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.searchaddress.SearchActivity;
import co.welvatra.settings.favourites.FavouritesActivity;
import co.welvatra.settings.preferences.PreferencesActivity;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.WelvatraException;

/** J11 home and J12 update prompt, for a signed-in user with onboarding done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeActivityTest {
    /**
     * Both are set by signIn and stay null until it runs.
     */
    private AppPreferences prefs;
    private CloudApi api;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Location permissions are granted before any activity is built, so Home starts with
        // location access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Cleared so a later test starts with no latest version set, which never prompts.
        System.clearProperty("welvatra.latest_app_version");
    }

    /** Signs up as the app does: the account, the user document, the session and onboarding. */
    private void signIn(String email, String name, String photoName) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FileLogger logger = FileLogger.getInstance(MyApp.getInstance());
        prefs = AppPreferences.getInstance(MyApp.getInstance(), logger);
        api = CloudApi.getInstance(prefs, logger, ProfileMapper.getInstance(logger));
        UserModel user = new UserModel(email, name);
        user.migrated = true;
        // Beside the two favourites, the parked position is the one other place seeded, matching
        // the third marker, My Bike, expected on the map.
        user.lastParked = new Address(52.3702, 4.8952);
        user.profilePhotoName = photoName;
        // subscribe with no callbacks only starts the save; the closing idle gives its main-looper
        // work a turn.
        api.saveUser(user).subscribe();
        // The session is also stored locally, so Home can read the user without waiting for the
        // document.
        prefs.setUser(user);
        prefs.setOnboardingComplete();
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper, with real time for the io threads, until done or about 2 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of a 10 ms idle and a 10 ms sleep, about 2 s. Unlike
        // AuthScreens.waitFor it returns quietly on timeout, so waitFor(() -> false) is a fixed
        // wait of the full length.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // A last idle runs whatever was posted during the final sleep.
        idle();
    }

    /** The titles of the markers on the map, sorted. */
    @SuppressWarnings("unchecked")
    private static String markerTitles(HomeActivity home) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.home__map))
                .getMapAsync(m -> map[0] = m);
        // The test relies on the map callback having filled map[0] by the end of this idle.
        idle();
        // Reads GoogleMap's private markers field by reflection; the titles are then sorted so the
        // order markers were added in doesn't matter.
        java.lang.reflect.Field field = GoogleMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        List<String> titles = new ArrayList<>();
        for (Marker marker : (List<Marker>) field.get(map[0])) titles.add(marker.getTitle());
        Collections.sort(titles);
        return titles.toString();
    }

    private static String row(RecyclerView list, int position) {
        // getChildAt counts laid-out child views, so position means a row on screen, not an
        // adapter position.
        return ((TextView) list.getChildAt(position).findViewById(R.id.journey_favourites__tv_name)).getText().toString();
    }

    private static DialogFragment updatePrompt(HomeActivity home) {
        // The update prompt and the device error dialog share the ConfirmDialog tag.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
    }

    @Test
    public void homeShowsTheUsersPlacesAndOpensTheOtherScreens() throws Exception {
        signIn("j11@example.com", "Ada", "me.png");
        // The photo was uploaded from another phone: it is in Storage, not in this install.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Stored under ProfilePhotos/<uid>/me.png to match profilePhotoName, so the drawer photo
        // can only come from Storage.
        FirebaseStorage.getInstance().getReference().child("ProfilePhotos")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("me.png").putFile(Uri.fromFile(photo));
        for (String name : new String[] {"Office", "Gym"}) {
            // Latitude grows with the name's length: Office, 6 letters, lies at 52.42 and Gym, 3
            // letters, at 52.39.
            api.execute(new AddFavouriteAddressCall(api, new FavouriteAddress(name, name + " street 1, Amsterdam",
                    name + " street 1", 52.36 + name.length() / 100.0, 4.88, name.toUpperCase()))).subscribe();
        }
        JourneyData journey = new JourneyData();
        journey.label = "Commute";
        journey.addressFrom = new Address("Home street 1", "Home street 1", 52.37, 4.89, "FROM");
        journey.addressTo = new Address("Office street 1", "Office street 1", 52.42, 4.88, "TO");
        journey.activeRoute = new SerializableRouteInfo();
        journey.activeRoute.routePoints = new GeoPoint[] {new GeoPoint(52.37, 4.89), new GeoPoint(52.42, 4.88)};
        // The saved offline journey becomes the third row of the list, after the two favourites.
        JourneyDataManager.getInstance(MyApp.getInstance(), api.logger, prefs, api).saveOfflineJourney(journey);
        idle();

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.home__rv_favourites);
        ImageView drawerPhoto = home.findViewById(R.id.home__iv_drawer_photo);
        // The three items are the two favourites and the Commute journey; the photo counts once it
        // is decoded into a BitmapDrawable.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && drawerPhoto.getDrawable() instanceof BitmapDrawable);
        assertEquals("Hello, Ada!", ((TextView) home.findViewById(R.id.home__tv_hello_user)).getText().toString());
        assertTrue(drawerPhoto.getDrawable() instanceof BitmapDrawable);
        assertEquals("[Gym, My Bike, Office]", markerTitles(home));

        // Leaving and coming back shows each place once.
        controller.pause().resume();
        // Waiting the full length gives any reload time to add duplicates before the count is
        // checked.
        waitFor(() -> false);
        assertEquals(3, list.getAdapter().getItemCount());
        // Favourites come before the journey, with Gym ahead of Office even though Office was
        // added first.
        assertEquals("[Gym, Office, Commute]", "[" + row(list, 0) + ", " + row(list, 1) + ", " + row(list, 2) + "]");
        assertEquals("[Gym, My Bike, Office]", markerTitles(home));

        list.getChildAt(0).performClick();
        Intent favourite = shadowOf(home).getNextStartedActivity();
        assertEquals(JourneyMainActivity.class.getName(), favourite.getComponent().getClassName());
        // A favourite row starts the journey screen at once, carrying the FavouriteAddress whose
        // label the row shows.
        assertEquals(row(list, 0), ((FavouriteAddress) favourite.getSerializableExtra("extra_searched_address")).label);
        list.getChildAt(2).performClick();
        // Unlike the favourite's, the journey row's start is not immediate, so it is waited for.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent offline = shadowOf(home).getNextStartedActivity();
        assertEquals(JourneyMainActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("Office street 1", ((JourneyData) offline.getSerializableExtra("extra_offline_journey")).addressTo.address);

        home.findViewById(R.id.home__et_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        android.support.design.widget.NavigationView drawer = home.findViewById(R.id.home__navigation_view);
        // performIdentifierAction runs each drawer item without opening the drawer, and each item
        // starts its own screen.
        drawer.getMenu().performIdentifierAction(R.id.home__menu_journey, 0);
        assertEquals(JourneyMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.home__menu_favourites, 0);
        assertEquals(FavouritesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.home__menu_preferences, 0);
        assertEquals(PreferencesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerAppVersionPromptsOnceAndEqualOrOlderNever() throws Exception {
        signIn("j12@example.com", "Bo", null);
        // Nothing set, then the app's own version (1.0.0).
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> false);
        assertNull(updatePrompt(controller.get()));
        System.setProperty("welvatra.latest_app_version", "1.0.0");
        // Each resume checks the version again: equal (1.0.0) and older (0.9.5) versions never
        // prompt.
        controller.pause().resume();
        waitFor(() -> false);
        assertNull(updatePrompt(controller.get()));
        System.setProperty("welvatra.latest_app_version", "0.9.5");
        controller.pause().resume();
        waitFor(() -> false);
        assertNull(updatePrompt(controller.get()));

        System.setProperty("welvatra.latest_app_version", "1.0.1");
        controller.pause().resume();
        // 1.0.1 is newer than the app's 1.0.0, so the prompt appears on this resume.
        waitFor(() -> updatePrompt(controller.get()) != null);
        DialogFragment prompt = updatePrompt(controller.get());
        assertEquals("A new version of the app is available. Update it now?",
                ((TextView) prompt.getDialog().findViewById(android.R.id.message)).getText().toString());
        prompt.dismiss();

        // A fresh Home right after the dismissed prompt stays silent; updatePromptWaitsTwoHours
        // shows the prompt is held back for two hours after it was last shown.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> false);
        assertNull(updatePrompt(again));
    }

    /** The device link drops while Home is paused: the error arrives on a timer thread. */
    @Test
    public void deviceErrorFromATimerThreadIsShownAndLetsTheScreenSleep() throws Exception {
        signIn("j11-drop@example.com", "Di", null);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The keep-screen-on flag is set by hand so the test can see the error clear it.
        home.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.pause();
        // The layout is let settle after the pause, so the error arrives on a paused, idle screen.
        waitFor(() -> !home.getWindow().getDecorView().isLayoutRequested());
        Throwable[] thrown = new Throwable[1];
        // onError is called from a plain thread, not the main one, and the dialog must still
        // appear through the looper.
        Thread timer = new Thread(() -> home.onError(new WelvatraException(4, "connection dropped")));
        // A throw on that thread would otherwise be lost to the test; catching it here lets the
        // test assert none happened.
        timer.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        timer.start();
        // Joining makes sure onError has returned before the dialog is looked for.
        timer.join();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null);

        assertNull(thrown[0]);
        // The flag must be cleared so the screen can sleep after the link drops.
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DialogFragment error = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertEquals(home.getString(R.string.connection_dropped_error),
                ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** The prompt waits two hours after the last one. */
    @Test
    public void updatePromptWaitsTwoHours() throws Exception {
        signIn("j12b@example.com", "Cy", null);
        System.setProperty("welvatra.latest_app_version", "2.0");
        long hour = 60 * 60 * 1000L;
        // prefs.prefs is written directly under lastShownUpdate. Last shown 1 h 59 min ago, one
        // minute short of two hours, so Home stays silent even though 2.0 is newer than 1.0.0.
        prefs.prefs.edit().putLong("lastShownUpdate", new Date().getTime() - 2 * hour + 60000).apply();
        HomeActivity soon = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> false);
        assertNull(updatePrompt(soon));

        // Last shown 2 h 1 min ago, one minute past the gap, so the prompt comes back.
        prefs.prefs.edit().putLong("lastShownUpdate", new Date().getTime() - 2 * hour - 60000).apply();
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> updatePrompt(later) != null);
        assertNotNull(updatePrompt(later));
    }
}
