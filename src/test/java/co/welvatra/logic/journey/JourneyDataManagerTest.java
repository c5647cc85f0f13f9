/*
 * Saves a journey with a label, two addresses and a route through the journey store, loads it back
 * by its JSON file name and compares it field by field. A freshly created, signed-in account and
 * an anonymous BaseInjectable provide the store. The save runs as a Single, and the main looper is
 * idled before the load so that work posted there has finished.
 */
package co.welvatra.logic.journey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Single;

import co.welvatra.Host;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.utils.BaseInjectable;

/** A journey saved for offline use reads back from its file as it was saved. */
@RunWith(RobolectricTestRunner.class)
public class JourneyDataManagerTest {

    @Test
    public void savedJourneyLoadsBackWithItsNameAddressesAndRoute() throws Exception {
        Host.start();
        // Signing out first and then creating an account leaves the test signed in as a new user
        // whatever state came before.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("offline@example.com", "secret1");
        // The empty anonymous subclass is only a way to reach the injected objects, here
        // journeyStore.
        BaseInjectable app = new BaseInjectable() { };

        JourneyData journey = new JourneyData();
        journey.label = "Commute";
        journey.addressFrom = new Address("1 Canal Street, Amsterdam", "1 Canal Street", 52.3700, 4.8900, "FROM");
        journey.addressTo = new Address("9 Park Lane, Amsterdam", "9 Park Lane", 52.3727, 4.8929, "TO");
        journey.activeRoute = new SerializableRouteInfo();
        journey.activeRoute.routeId = 7;
        journey.activeRoute.mode = 2;
        journey.activeRoute.estimatedDistance = 500.5;
        journey.activeRoute.estimatedTime = 138.6;
        journey.activeRoute.routePoints = new GeoPoint[] {new GeoPoint(52.3700, 4.8900),
                new GeoPoint(52.3727, 4.8900), new GeoPoint(52.3727, 4.8929)};
        journey.activeRoute.advices = new GeoPoint[] {new GeoPoint(52.3727, 4.8900), new GeoPoint(52.3727, 4.8929)};

        // test() subscribes at once, and assertValue(true) requires the save to have emitted true.
        Single.create(new SaveJourneyOnSubscribe(app.journeyStore, journey)).test().assertValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The journey is looked up by the file name it was saved under, and the first emitted
        // value is taken.
        JourneyData loaded = app.journeyStore.getJourney(journey.jsonFileName()).test().values().get(0);

        // The test never sets welvatraId, so this checks only that whatever value the journey
        // holds survives the round trip.
        assertEquals(journey.welvatraId, loaded.welvatraId);
        assertEquals("Commute", loaded.label);
        for (Address[] pair : new Address[][] {{journey.addressFrom, loaded.addressFrom}, {journey.addressTo, loaded.addressTo}}) {
            assertEquals(pair[0].address, pair[1].address);
            assertEquals(pair[0].addressShort, pair[1].addressShort);
            // A delta of 0 requires the coordinates to come back exactly, not rounded.
            assertEquals(pair[0].latitude, pair[1].latitude, 0);
            assertEquals(pair[0].longitude, pair[1].longitude, 0);
        }
        assertEquals(7, loaded.activeRoute.routeId);
        assertEquals(2, loaded.activeRoute.mode);
        assertEquals(500.5, loaded.activeRoute.estimatedDistance, 0);
        assertEquals(138.6, loaded.activeRoute.estimatedTime, 0);
        // assertArrayEquals compares the GeoPoints in order with their equals.
        assertArrayEquals(journey.activeRoute.routePoints, loaded.activeRoute.routePoints);
        assertArrayEquals(journey.activeRoute.advices, loaded.activeRoute.advices);
        // The store lists exactly one journey, so the save wrote a single entry.
        assertEquals(1, app.journeyStore.loadAllJourneys().test().values().get(0).size());
    }
}
