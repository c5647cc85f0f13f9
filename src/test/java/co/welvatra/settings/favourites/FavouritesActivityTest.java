/*
 * Seeds one favourite address through the web service and one downloaded journey through the
 * journey store, then drives the favourites screen as a rider would. The helpers read row names
 * from the recycler view, reveal a row's edit or delete view by dispatching a synthetic horizontal
 * drag, and rename through the edit dialog found by its fragment tag. The single test depends on
 * row order: the favourite is listed first and the journey second, so row 0 and row 1 name them
 * throughout. Every helper reads the screen field, so none may run before the activity is built.
 */
package co.welvatra.settings.favourites;

import static co.welvatra.settings.PairedRider.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.device.BikeDevice;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.logic.web.AddFavouriteAddressCall;
import co.welvatra.settings.PairedRider;
import co.welvatra.utils.BaseInjectable;

/** J22: favourites and downloaded journeys listed, opened, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesActivityTest {

    /**
     * Set once the activity is built; every helper below reads it.
     */
    private FavouritesActivity screen;

    private RecyclerView list() {
        return screen.findViewById(R.id.favourites__rv);
    }

    /**
     * Counts only the child views the list has laid out, not the adapter's items, so a row
     * scrolled out of view would be missed.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.row_settings_favourites__tv_name)).getText().toString());
        }
        return names;
    }

    /** Drags a row's surface sideways (dx > 0 shows the edit view, dx < 0 the delete view). */
    private View swipe(int row, float dx) throws Exception {
        View item = list().getChildAt(row);
        // All events share the down time t and move in ten equal steps 10 ms apart; with dx = 600
        // each step moves 60 pixels, ending 600 right of the row's centre.
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the row's centre and keeps that height, so it is purely
        // horizontal.
        float y = item.getHeight() / 2f;
        float x = item.getWidth() / 2f;
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            item.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        // The release comes at t + 120, after the last move at t + 100, at the full offset.
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        pump(50);
        // Returns the edge view the drag direction should have revealed; callers check its
        // visibility or click it.
        return item.findViewById(dx > 0 ? R.id.row_settings_favourites__edit_container : R.id.row_settings_favourites__delete_container);
    }

    private EditFavouriteDialog nameDialog() {
        // Gives null when no dialog with that tag has been added.
        return (EditFavouriteDialog) screen.getSupportFragmentManager().findFragmentByTag("EditFavouriteDialog");
    }

    private void rename(int row, String name) throws Exception {
        // A drag to the right reveals the edit view; the assertion fails the test if the row did
        // not open.
        View edit = swipe(row, 600);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        pump(100);
        EditFavouriteDialog dialog = nameDialog();
        EditText field = dialog.getView().findViewById(R.id.new_favourite__et_name);
        // Pressing OK then validates the typed name, and a refused name leaves the dialog showing
        // for the caller to dismiss.
        field.setText(name);
        dialog.getView().findViewById(R.id.edit_favourite__btn_ok).performClick();
        pump(300);
    }

    private static DocumentSnapshot favourite(BaseInjectable app) throws Exception {
        // Reads the document FAV22, the id given to the favourite the test creates, under the
        // signed-in user's Favourites.
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection("Users")
                .document(app.webService.getUserId()).collection("Favourites").document("FAV22").get();
        pump(20);
        // Task.getResult throws if the read has not completed, so the pump before it is needed.
        return read.getResult();
    }

    @Test
    public void listOpenRenameAndDeleteBothKinds() throws Exception {
        Host.start();
        PairedRider.signIn("j22@example.com", BikeDevice.start("WELVATRA-22", "00:11:22:33:22:22"));
        BaseInjectable app = PairedRider.app();
        // The call's result is not checked here; the listing assertion below shows whether the
        // favourite reached the server.
        app.webService.execute(new AddFavouriteAddressCall(app.webService,
                new FavouriteAddress("Work", "1 Dock Road, Town", "1 Dock Road", 51.50, -0.10, "FAV22"))).subscribe();
        JourneyData journey = new JourneyData();
        journey.label = "Evening ride";
        journey.addressFrom = new Address("2 Hill St, Town", "2 Hill St", 51.51, -0.11, "A1");
        journey.addressTo = new Address("3 Park Lane, Town", "3 Park Lane", 51.52, -0.12, "A2");
        journey.activeRoute = new SerializableRouteInfo();
        // Two points, running from the journey's start address to its end address.
        journey.activeRoute.routePoints = new GeoPoint[] {new GeoPoint(51.51, -0.11), new GeoPoint(51.52, -0.12)};
        app.journeyStore.saveOfflineJourney(journey);
        pump(200);

        screen = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        pump(500);
        // Favourites are listed ahead of downloaded journeys.
        assertEquals(Arrays.asList("Work", "Evening ride"), names());

        // a tap opens the journey screen: towards the favourite, or with the downloaded journey
        ((SwipeLayout) list().getChildAt(0)).getSurfaceView().performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following launch.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(JourneyMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Work", ((FavouriteAddress) opened.getSerializableExtra("extra_searched_address")).label);
        ((SwipeLayout) list().getChildAt(1)).getSurfaceView().performClick();
        // Unlike the favourite, the journey's launch is only looked for after pumping.
        pump(300);
        opened = shadowOf(screen).getNextStartedActivity();
        // Compared by welvatraId rather than by object identity.
        assertEquals(journey.welvatraId, ((JourneyData) opened.getSerializableExtra("extra_offline_journey")).welvatraId);

        // an empty name is refused with its message; a name renames on the server or in the file
        rename(0, "");
        assertEquals(screen.getString(R.string.new_favourite_dialog_name_validation), ShadowToast.getTextOfLatestToast());
        // The refused dialog is still showing and is closed by hand before the next rename.
        nameDialog().dismiss();
        pump(100);
        rename(0, "Office");
        rename(1, "Morning ride");
        assertEquals(Arrays.asList("Office", "Morning ride"), names());
        // The favourite's new label is read back from the server document, the journey's from its
        // JSON file in the journey directory.
        assertEquals("Office", favourite(app).get("label"));
        File file = new File(app.journeyStore.getJourneyDirectory(), journey.jsonFileName());
        assertEquals("Morning ride", app.journeyStore.readJourney(file).label);

        // delete both
        swipe(1, -600).performClick();
        pump(300);
        swipe(0, -600).performClick();
        pump(300);
        // Deleting removes both the journey file and the server document.
        assertEquals(0, list().getChildCount());
        assertFalse(file.exists());
        assertFalse(favourite(app).exists());
    }
}
