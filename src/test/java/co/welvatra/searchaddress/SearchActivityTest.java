/*
 * Checks the address search screen opened from Home, for a user with one favourite and chosen
 * recent searches. signInAndOpenHome writes the user, the favourite and the recents through the
 * app's CloudApi and waits until Home has loaded the favourite. It then returns the intent Home
 * starts for search. type and rows set the query, wait until the result list holds the expected
 * number of rows, and read the adapter's items. waitFor is package-level and shared with
 * PickFromMapActivityTest. It drives the main looper while real time passes, because the search
 * has a debounce and io threads.
 */
package co.welvatra.searchaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.home.HomeActivity;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.logic.web.AddFavouriteAddressCall;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.logic.web.RecentSearchSaver;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;

/** J14 address search, for a signed-in user with a favourite and recent searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SearchActivityTest {
    /**
     * One day in milliseconds, used to age recent searches; a bigger age gives an older date.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Set by signInAndOpenHome.
     */
    private CloudApi api;

    @Before
    public void setUp() throws Exception {
        // Runs before any backend call in the test.
        Host.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Signs up as the app does, with the favourite "Work" at Euston Station and the given recent
     * searches, then opens Home, which loads the user, and returns its search intent.
     */
    private Intent signInAndOpenHome(String email, RecentSearchAddress... recents) throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FileLogger logger = FileLogger.getInstance(MyApp.getInstance());
        AppPreferences prefs = AppPreferences.getInstance(MyApp.getInstance(), logger);
        api = CloudApi.getInstance(prefs, logger, ProfileMapper.getInstance(logger));
        UserModel user = new UserModel(email, "Ada");
        user.migrated = true;
        // Each call is started by subscribe and not waited on here; the wait on Home's favourites
        // list comes later.
        api.saveUser(user).subscribe();
        prefs.setUser(user);
        prefs.setOnboardingComplete();
        api.execute(new AddFavouriteAddressCall(api, new FavouriteAddress("Work",
                "Euston Station, Euston Road, London NW1 2RT, UK", "Euston Station", 51.5282, -0.1337, "WORK"))).subscribe();
        for (RecentSearchAddress recent : recents) api.execute(new RecentSearchSaver(api, recent)).subscribe();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home showing exactly one favourite means the user's data has loaded before search opens.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.home__rv_favourites)).getAdapter().getItemCount() == 1);
        home.findViewById(R.id.home__et_search).performClick();
        // The search intent Home started is returned to the test, not launched.
        return shadowOf(home).getNextStartedActivity();
    }

    private static RecentSearchAddress recent(String address, String id, long age) {
        // The label is the text before the first comma, so "A, B" gives "A". Every recent sits at
        // the same coordinates, and its date is now minus age: with DAY it is one day back.
        return new RecentSearchAddress(address, address.split(",")[0], 51.5, -0.1, id, new Date(new Date().getTime() - age));
    }

    /** Runs the main looper, with real time for the debounce and the io threads, until done or about 2 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 10 ms looper idle and a 10 ms sleep, about 2 s of real time. A
        // supplier that never returns true uses the whole budget as a fixed wait.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // One more idle after the loop runs the callbacks posted during the last round.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** Types the text and waits for the rows of its answers. */
    private static List<String> type(SearchActivity search, String text, int rows) throws InterruptedException {
        ((EditText) search.findViewById(R.id.journey__et_search)).setText(text);
        return rows(search, rows);
    }

    private static List<String> rows(SearchActivity search, int expected) throws InterruptedException {
        RecyclerView list = search.findViewById(R.id.journey__rv_search_results);
        // The count can be reached before all three searches have answered, so a full wait follows
        // to let late answers settle.
        waitFor(() -> list.getAdapter().getItemCount() == expected);
        waitFor(() -> false);
        List<String> shown = new ArrayList<>();
        // Reads SearchAdapter's items in the order they are shown.
        for (Address row : ((SearchAdapter) list.getAdapter()).items) shown.add(row.address);
        return shown;
    }

    private static void tapRow(SearchActivity search, int position) {
        RecyclerView list = search.findViewById(R.id.journey__rv_search_results);
        // getChildAt counts laid-out children, not adapter positions, so position only matches the
        // row while the list is scrolled to its top.
        list.getChildAt(position).performClick();
    }

    @Test
    public void typingListsRecentsFavouritesAndPlacesOnceAndAPlaceOpensTheJourney() throws Exception {
        Intent fromHome = signInAndOpenHome("j14@example.com",
                recent("Waterloo Station, Waterloo Road, London SE1 8SW, UK", "R-WATERLOO", DAY));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, fromHome).setup().get();

        // Two letters: favourites and recent searches only (the places would add King's Cross).
        assertEquals("[Euston Station, Euston Road, London NW1 2RT, UK]", type(search, "Eu", 1).toString());

        List<String> shown = type(search, "station", 11);
        assertEquals(11, shown.size());
        // All 11 rows are distinct, so no place is listed twice.
        assertEquals(11, new HashSet<>(shown).size());
        // Recents come first, then the favourite, then the places; row 3 is the first place.
        assertEquals("Waterloo Station, Waterloo Road, London SE1 8SW, UK", shown.get(0));
        assertEquals("Euston Station, Euston Road, London NW1 2RT, UK", shown.get(1));
        assertEquals("Paddington Station, Praed Street, London W2 1HQ, UK", shown.get(3));

        tapRow(search, 3);
        waitFor(() -> search.isFinishing());
        Intent journey = shadowOf(search).getNextStartedActivity();
        assertEquals(JourneyMainActivity.class.getName(), journey.getComponent().getClassName());
        Address picked = (Address) journey.getSerializableExtra("extra_searched_address");
        // These coordinates belong to the place, not the fixed 51.5, -0.1 given to every recent.
        assertEquals(51.5154, picked.latitude, 1e-6);
        assertEquals(-0.1755, picked.longitude, 1e-6);
        List<String> saved = new ArrayList<>();
        for (DocumentSnapshot doc : FirebaseFirestore.getInstance().collection("Users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid()).collection("RecentSearches").get().getResult()) {
            saved.add((String) doc.get("address"));
        }
        // Passing the list as the message prints every saved search if the check fails.
        assertTrue(saved.toString(), saved.contains("Paddington Station, Praed Street, London W2 1HQ, UK"));
    }

    @Test
    public void aPickedRecentSearchGoesBackToTheJourneyScreenAndMovesToTheTop() throws Exception {
        // Waterloo is two days old and Victoria one, so Victoria comes first and Waterloo sits at
        // row 1.
        signInAndOpenHome("j14b@example.com",
                recent("Waterloo Station, Waterloo Road, London SE1 8SW, UK", "R-WATERLOO", 2 * DAY),
                recent("Victoria Station, Terminus Place, London SW1V 1JU, UK", "R-VICTORIA", DAY));
        // The journey screen asks for its From address.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("extra_is_address_from", true).putExtra("extra_search_query", "station");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, ask).setup().get();
        // With a calling activity set, the pick comes back as a result (checked below) instead of
        // starting a journey.
        shadowOf(search).setCallingActivity(new ComponentName(search, JourneyMainActivity.class));
        assertEquals("Waterloo Station, Waterloo Road, London SE1 8SW, UK", rows(search, 11).get(1));

        tapRow(search, 1);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("Waterloo Station, Waterloo Road, London SE1 8SW, UK",
                ((Address) result.getSerializableExtra("extra_searched_address")).address);
        // The from flag is sent back, so the caller knows which field to fill.
        assertTrue(result.getBooleanExtra("extra_is_address_from", false));
        // A full wait lets the update to the picked recent search finish.
        waitFor(() -> false);

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, ask).setup().get();
        // A new screen with the same request now lists Waterloo first, because it was picked most
        // recently.
        assertEquals("Waterloo Station, Waterloo Road, London SE1 8SW, UK", rows(again, 11).get(0));
    }
}
