/*
 * Saves a user with every field the document keeps through webService, loads it back and compares
 * the fields one by one. Both calls are observed with test(), and after each the main looper is
 * idled so callbacks posted there run before the assertions. The account is created fresh and
 * signed in first, so the load reads that account's document.
 */
package co.welvatra.logic.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import co.welvatra.Host;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.DeviceSettings;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.utils.BaseInjectable;
import io.reactivex.observers.TestObserver;

/** The user document: what the app saves is what it loads back. */
@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {

    @Test
    public void savedUserLoadsBackWithDeviceSettingsParkingTokensAndMigrated() throws Exception {
        Host.start();
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cloudapi@example.com", "secret1");
        BaseInjectable app = new BaseInjectable() { };

        UserModel user = new UserModel("cloudapi@example.com", "Ada");
        user.migrated = true;
        user.profilePhotoName = "me.jpg";
        user.profilePhotoUri = Uri.parse("https://photos.example.com/me.jpg");
        user.lastParked = new Address(52.37, 4.89);
        // Two tokens are saved so the load can be checked as a superset once the install adds its
        // own.
        user.tokensFCM = new HashSet<>(Arrays.asList("token-1", "token-2"));
        user.device = new WelvatraDevice("Bike", "C0:FF:EE:00:00:01");
        user.device.advertisementInterval = 7;
        user.device.firmwareVersion = "01.00.21";
        // The settings are compared with equals after the load, so every constructor value has to
        // survive the round trip.
        user.device.remoteSettings = new DeviceSettings(Color.rgb(255, 128, 0), Color.RED, Color.BLUE,
                5, 1, 60, 10, 30, 5, 9, 1, 10, 20);

        TestObserver<UserModel> saved = app.webService.saveUser(user).test();
        // Idling the main looper lets the save's callbacks complete the observer.
        shadowOf(Looper.getMainLooper()).idle();
        saved.assertComplete();
        // The load is the one DeviceManager makes: no journey store, no context.
        TestObserver<UserModel> loading = app.webService.loadUser(app.journeyManager, null, null).test();
        shadowOf(Looper.getMainLooper()).idle();
        UserModel loaded = loading.assertComplete().values().get(0);

        // The test never sets userId, so the loaded id has to come from the signed-in account.
        assertEquals(app.webService.getUserId(), loaded.userId);
        assertEquals("cloudapi@example.com", loaded.email);
        assertEquals("Ada", loaded.name);
        assertTrue(loaded.migrated);
        assertEquals("me.jpg", loaded.profilePhotoName);
        assertEquals(user.profilePhotoUri, loaded.profilePhotoUri);
        assertEquals(52.37, loaded.lastParked.latitude, 0);
        assertEquals(4.89, loaded.lastParked.longitude, 0);
        // and this install's token, added once the user is loaded
        assertTrue(loaded.tokensFCM.containsAll(user.tokensFCM));
        assertEquals("Bike", loaded.device.name);
        assertEquals("C0:FF:EE:00:00:01", loaded.device.deviceId);
        assertEquals(7, loaded.device.advertisementInterval);
        assertEquals("01.00.21", loaded.device.firmwareVersion);
        assertEquals(user.device.remoteSettings, loaded.device.remoteSettings);
    }
}
