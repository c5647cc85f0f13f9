/*
 * Picks a profile photo and signs out from the preferences screen's profile settings. The photo
 * button's chooser is answered with a red 40 by 30 PNG written to the cache folder. The test then
 * checks the toast, the saved photo name, the object uploaded to Firebase Storage under the user's
 * id, the photoName field of the user document, and the pixels shown both here and in a freshly
 * built Home screen. Native graphics mode is needed so bitmaps hold real pixels for assertRed to
 * read. Signing out must clear Firebase Auth, the stored login and the device, and launch the
 * sign-in screen.
 */
package co.welvatra.settings.preferences.profilesettings;

import static co.welvatra.settings.PairedRider.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.authentication.AuthActivity;
import co.welvatra.device.BikeDevice;
import co.welvatra.home.HomeActivity;
import co.welvatra.settings.PairedRider;
import co.welvatra.settings.preferences.PreferencesActivity;
import co.welvatra.utils.AppPreferences;

/** J24: the profile photo chosen from an image is saved, uploaded and shown here and in Home's drawer; sign out returns to sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSettingsFragmentTest {

    /** The photo shown is the one picked, in its colours (saved as a JPEG, so nearly). */
    private static void assertRed(ImageView photo) {
        // (20, 15) is the centre of the 40 by 30 test image.
        int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(20, 15);
        // Red must exceed 200 and green and blue stay under 60 rather than match exactly; the
        // failure message shows the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    @Test
    public void changePhotoThenSignOut() throws Exception {
        Host.start();
        AppPreferences prefs = PairedRider.signIn("j24@example.com", BikeDevice.start("WELVATRA-24", "00:11:22:33:24:24"));
        // The user id locates both the uploaded photo and the user document.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        pump(300);
        screen.findViewById(R.id.preferences__container_profile_settings).performClick();
        pump(100);
        assertEquals("j24@example.com", ((android.widget.TextView) screen.findViewById(R.id.profile_settings__tv_email)).getText().toString());

        screen.findViewById(R.id.profile_settings__btn_change_photo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser wraps the actual GET_CONTENT request in EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file's name, me.png, is what the app keeps as the photo name.
        File image = new File(screen.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the chooser with the file's Uri, as a picker would.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        pump(500);

        assertEquals(screen.getString(R.string.preferences_profile_photo_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("me.png", prefs.getProfilePhoto());
        File uploaded = new File(screen.getCacheDir(), "uploaded.jpg");
        // Downloading the uploaded object proves it exists; success is read after the pump.
        Task<FileDownloadTask.TaskSnapshot> download = FirebaseStorage.getInstance().getReference()
                .child("ProfilePhotos").child(uid).child("me.png").getFile(uploaded);
        Task<DocumentSnapshot> user = FirebaseFirestore.getInstance().collection("Users").document(uid).get();
        pump(50);
        assertTrue(download.isSuccessful());
        assertEquals("me.png", user.getResult().get("photoName"));
        assertRed(screen.findViewById(R.id.profile_settings__iv_photo));
        // Home is built after the change, so its drawer must load the saved photo.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        pump(500);
        assertRed(home.findViewById(R.id.home__iv_drawer_photo));

        screen.findViewById(R.id.profile_settings__btn_sign_out).performClick();
        pump(500);
        // Sign-out clears Firebase Auth, the stored login and the paired device.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(prefs.isLoggedIn());
        assertNull(prefs.getDevice());
        Intent next = shadowOf(screen).getNextStartedActivity();
        // It then launches the sign-in screen.
        assertNotNull(next);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }
}
