/*
 * Shared setup for the settings and device-care tests. signIn leaves an email user with the given
 * bike paired, saved and reloaded through the app's own web service. publishFirmware puts an
 * encrypted firmware file and its record where the app looks for updates. pump and pumpUntil drive
 * the main looper together with real time through Host, because the app also uses timers and io
 * threads. Each helper that writes to the backend pumps briefly afterwards, so the next step sees
 * the writes.
 */
package co.welvatra.settings;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


import co.welvatra.Host;
import co.welvatra.device.BikeDevice;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.web.social.AuthProvider;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.MyApp;

/**
 * For the settings and device-care tests: a rider signed in by email, onboarding done, with the
 * device paired, as sign-in and the pairing step leave them (Users/{uid} with its device written
 * by the app's CloudApi, user loaded, user and device kept in AppPreferences), location granted.
 */
public final class PairedRider {
    private PairedRider() {
    }

    /** The app's collaborators, as the component hands them to a presenter. */
    public static BaseInjectable app() {
        // An anonymous subclass; its webService, journeyManager, journeyStore and preferences
        // fields are what the helpers use.
        return new BaseInjectable() { };
    }

    public static AppPreferences signIn(String email, BikeDevice device) throws InterruptedException {
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        BaseInjectable app = app();
        UserModel user = new UserModel(email, "Ona");
        user.authProvider = AuthProvider.EMAIL;
        user.migrated = true;
        // The paired device takes the BikeDevice's name, address and firmware, so the app sees the
        // same device the test connects.
        user.device = new WelvatraDevice(device.name, device.address);
        user.device.firmwareVersion = device.firmware;
        app.webService.saveUser(user).subscribe();
        // Each backend call gets 200 ms, so the load sees the user just saved.
        pump(200);
        app.webService.loadUser(app.journeyManager, app.journeyStore, MyApp.getInstance()).subscribe();
        pump(200);
        AppPreferences prefs = app.preferences;
        prefs.setUser(user);
        prefs.setDevice(user.device);
        // Every onboarding step is marked done, so the tests start past onboarding.
        prefs.setOnboardingMountComplete(true);
        prefs.setOnboardingCalibrateComplete(true);
        prefs.setOnboardingNavigationComplete(true);
        prefs.setOnboardingComplete();
        return prefs;
    }

    /**
     * Publishes a firmware as the back office would: the image (hex text of its bytes) encrypted
     * as the app expects into Storage Firmwares/{fileName}, its record in the Firestore
     * Firmwares collection, for devices whose name matches include. A corrupted file has one byte
     * of its first block changed after encryption. Returns the image bytes.
     */
    public static byte[] publishFirmware(String version, String minAppVersion, String include, String exclude,
                                         boolean corrupted) throws Exception {
        byte[] image = new byte[300];
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < image.length; i++) {
            // The cast keeps the low 8 bits of i × 7 plus the version's hash, so different
            // versions give different images.
            image[i] = (byte) (i * 7 + version.hashCode());
            // Masking with 0xff keeps a negative byte such as -1 as 255, printed "ff"; each byte
            // becomes two hex characters.
            hex.append(String.format("%02x", image[i] & 0xff));
        }
        // The 300 bytes become 600 ASCII characters.
        byte[] plain = hex.toString().getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[32], "AES"), new IvParameterSpec(new byte[16]));
        // PKCS5 padding rounds the 600 bytes up to whole 16-byte blocks: 608 bytes.
        byte[] encrypted = cipher.doFinal(plain);
        if (corrupted) {
            // Flipping one bit in byte 5 of the first block garbles that block when decrypted
            // under CBC, so the decrypted text no longer matches hashedValue.
            encrypted[5] ^= 0x40;
        }
        // \W removes every character except letters, digits and underscore, so an include of
        // "ab-1*" gives "ab1".
        String fileName = "firmware-" + version + "-" + include.replaceAll("\\W", "") + ".enc";
        File file = File.createTempFile("firmware", ".enc");
        Files.write(file.toPath(), encrypted);
        // The upload is not awaited; the pump at the end gives it time.
        FirebaseStorage.getInstance().getReference().child("Firmwares").child(fileName).putFile(Uri.fromFile(file));
        StringBuilder hash = new StringBuilder();
        // The hash covers the plain hex text, not the encrypted bytes, so it is checked against
        // the file after decryption.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(plain)) {
            hash.append(String.format("%02x", b & 0xff));
        }
        Map<String, Object> filters = new HashMap<>();
        filters.put("include", include);
        // The exclude key is present only when an exclude is given.
        if (exclude != null) {
            filters.put("exclude", exclude);
        }
        Map<String, Object> record = new HashMap<>();
        record.put("fileName", fileName);
        record.put("version", version);
        record.put("minAppVersionAndroid", minAppVersion);
        record.put("hashedValue", hash.toString());
        record.put("deviceNameFilters", filters);
        // The document ID is the file name, so publishing the same version and include again
        // overwrites the record.
        FirebaseFirestore.getInstance().collection("Firmwares").document(fileName).set(record);
        pump(20);
        // Returns the raw image bytes, not the hex text.
        return image;
    }

    /** Pumps until done says so, for at most millis; returns what done says last. */
    public static boolean pumpUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // Steps are 50 ms, so millis is rounded up: 120 gives three pumps, 150 ms at most.
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) {
            pump(50);
        }
        // Checks once more after the last pump, so a condition met during the final step still
        // returns true.
        return done.getAsBoolean();
    }

    /** Runs the main looper alongside real time (the app also uses java.util.Timer and Rx io threads). */
    public static void pump(long millis) throws InterruptedException {
        Host.pump(millis);
    }
}
