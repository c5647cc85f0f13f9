/*
 * Drives the offline journey round trip against the test backend. Saving writes a document named
 * after the journey's JSON file and a stored file under Journeys/{uid}/. Renaming updates it, and
 * a second install of the same account gets it back through loadUser. Deleting removes the
 * document, the stored file and the local copy. The second test seeds a pending delete with the
 * local file already gone and checks that loadUser completes it. Each asynchronous step is
 * followed by FreshInstall.pump before its results are read.
 */
package co.welvatra.logic.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.DocumentReference;

import io.reactivex.Single;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.welvatra.logic.journey.SaveJourneyOnSubscribe;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.MyApp;

/** J27: a journey saved offline (and renamed) is uploaded, comes back on a fresh install of the same account, and is deleted everywhere. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJourneySyncTest {

    @Test
    public void savedJourneyComesBackOnAFreshInstallAndIsDeleted() throws Exception {
        BaseInjectable app = FreshInstall.install("j27@example.com", true);
        JourneyData journey = journey("To work");
        // SaveJourneyOnSubscribe runs only when subscribed and the result is not awaited, so the
        // pump is what lets the save and upload finish.
        Single.create(new SaveJourneyOnSubscribe(app.journeyStore, journey)).subscribe();
        FreshInstall.pump();
        String name = journey.jsonFileName();
        // The document id is the journey's JSON file name, and its downloadUrl field holds the
        // storage path itself, as the assertion shows, not a URL.
        DocumentReference doc = app.webService.getOfflineJourneysCollection().document(name);
        String path = "Journeys/" + app.webService.getUserId() + "/" + name;
        assertEquals(path, doc.get().getResult().get("downloadUrl"));
        assertTrue(FreshInstall.stored(path));
        // blockingGet waits only for the local rename; the pump after it gives the server side
        // time before the reinstall reads it.
        app.journeyStore.renameJourney(name, "Commute").blockingGet();
        FreshInstall.pump();

        // Same account, installed again; the later check for Commute rather than To work shows
        // that the rename reached the copy that comes back.
        app = FreshInstall.install("j27@example.com", false);
        app.webService.loadUser(app.journeyManager, app.journeyStore, MyApp.getInstance()).subscribe();
        FreshInstall.pump();
        List<JourneyData> listed = app.journeyStore.loadAllJourneys().blockingGet();
        assertEquals(1, listed.size());
        assertEquals("Commute", listed.get(0).label);

        // The delete must clear four places: server document, stored file, local list and the
        // pending-delete entries in preferences, which stay empty once the server answers.
        app.journeyStore.deleteJourney(name).blockingGet();
        FreshInstall.pump();
        assertFalse(doc.get().getResult().exists());
        assertFalse(FreshInstall.stored(path));
        assertTrue(app.journeyStore.loadAllJourneys().blockingGet().isEmpty());
        assertTrue(app.preferences.getOfflineJourneysDeletes().isEmpty());
    }

    /**
     * A delete left pending by a failure (the phone was offline: the file is gone, the server call never answered) is done
     * at the next user load, and the journey still on the server is not downloaded again meanwhile.
     */
    @Test
    public void pendingDeleteIsRetriedAtTheNextUserLoad() throws Exception {
        BaseInjectable app = FreshInstall.install("j27b@example.com", true);
        JourneyData journey = journey("Old ride");
        app.journeyStore.saveOfflineJourney(journey);
        // The pump lets the save reach the server, so a document and a stored file exist for the
        // retried delete to remove.
        FreshInstall.pump();
        String name = journey.jsonFileName();
        // Removing only the local file and recording the name as a pending delete reproduces what
        // a delete that never got its server answer leaves behind.
        new File(app.journeyStore.getJourneyDirectory(), name).delete();
        app.preferences.setOfflineJourneyDelete(name, "done");

        // The retry is expected to happen inside loadUser, with no explicit delete call from the
        // test.
        app.webService.loadUser(app.journeyManager, app.journeyStore, MyApp.getInstance()).subscribe();
        FreshInstall.pump();
        assertFalse(app.webService.getOfflineJourneysCollection().document(name).get().getResult().exists());
        assertFalse(FreshInstall.stored("Journeys/" + app.webService.getUserId() + "/" + name));
        assertTrue(app.preferences.getOfflineJourneysDeletes().isEmpty());
        // An empty local list shows that the load did not download the journey still on the server
        // while the delete was pending.
        assertTrue(app.journeyStore.loadAllJourneys().blockingGet().isEmpty());
    }

    /**
     * Builds a journey with two addresses and one route, used both as the active route and as the
     * only calculated route; jsonFileName on the result names the server document and the stored
     * file.
     */
    private static JourneyData journey(String label) {
        JourneyData journey = new JourneyData();
        journey.label = label;
        journey.addressFrom = new Address("1 Main St, Town", "1 Main St", 51.50, -0.12, "a1");
        journey.addressTo = new Address("9 High St, Town", "9 High St", 51.51, -0.10, "a2");
        SerializableRouteInfo route = new SerializableRouteInfo();
        route.routeId = 3;
        route.routePoints = new GeoPoint[] {new GeoPoint(51.50, -0.12), new GeoPoint(51.51, -0.10)};
        route.advices = new GeoPoint[] {new GeoPoint(51.51, -0.10)};
        journey.activeRoute = route;
        journey.calculatedRoutes = Collections.singletonList(route);
        return journey;
    }
}
