/*
 * Static helpers shared by the sign-in tests. launch repeats the launcher's route for a signed-out
 * user. waitFor and settle pump the main looper with short real sleeps so work on other threads
 * can post back. The rest read what the user sees or what Firestore holds.
 */
package co.welvatra.authentication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.welvatra.SplashActivity;

/** What the sign-in tests share: the launch as a new user, waiting for the app's work, what the user sees. */
final class AuthScreens {
    private AuthScreens() {
    }

    /** Signed out, started from the launcher: the screen it leads to. */
    static AuthActivity launch() {
        // Signed out, the splash screen routes to the sign-in screen, as SplashActivityTest
        // checks, and its intent is then used to build AuthActivity.
        FirebaseAuth.getInstance().signOut();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(AuthActivity.class, next).setup().get();
    }

    /** Runs the main looper (the app's work also runs on I/O threads) until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is tried before each 10 ms pump and once more after the 20 s deadline, so
        // a condition met on the last pump still passes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }

    /** Lets the work started so far finish. */
    static void settle() throws Exception {
        // Fifty rounds of a 10 ms pump and a 2 ms sleep, with no condition, so tests can check
        // afterwards that nothing appeared.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
    }

    /** The text of the dialog shown last (an error), or null. */
    static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as no message, just like no dialog at all or one without a
        // message view.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static boolean progressShown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") != null;
    }

    static Map<String, Object> userDocument(String uid) {
        // getResult is read without waiting, so the read must already be complete; getData gives
        // null for a missing document.
        return FirebaseFirestore.getInstance().collection("Users").document(uid).get().getResult().getData();
    }
}
