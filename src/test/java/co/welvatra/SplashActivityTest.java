/*
 * Robolectric tests that start SplashActivity and check which activity it launches first. setUp
 * signs out, so each test begins with no current user. The second test then creates an account and
 * stores the user and the onboarding flag in AppPreferences. Only after that does nextScreen build
 * the splash screen and read the class of the intent it started.
 */
package co.welvatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.welvatra.authentication.AuthActivity;
import co.welvatra.home.HomeActivity;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;

/** J0: the launcher sends each user to the right first screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Without this, a user still signed in from an earlier test would skip the sign-in screen.
        FirebaseAuth.getInstance().signOut();
    }

    private String nextScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity returns null when nothing was started, so a splash that routes
        // nowhere fails here with a NullPointerException.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserLandsOnSignIn() {
        assertEquals(AuthActivity.class.getName(), nextScreen());
    }

    @Test
    public void signedInUserWithOnboardingDoneLandsOnHome() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("j0@example.com", "secret1");
        AppPreferences prefs = AppPreferences.getInstance(MyApp.getInstance(), FileLogger.getInstance(MyApp.getInstance()));
        prefs.setUser(new UserModel("j0@example.com", "Jo"));
        prefs.setOnboardingComplete();

        assertEquals(HomeActivity.class.getName(), nextScreen());
    }
}
