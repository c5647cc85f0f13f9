/*
 * Onboarding test helper. signUp creates a Firebase email account, saves a UserModel through
 * CloudApi, waits, then keeps the user in AppPreferences and returns those preferences for later
 * checks. pump and onTop are the shared ways these tests move time forward and reach views of the
 * current fragment. The callers run Host.start before signUp.
 */
package co.welvatra.onboarding;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;


import org.robolectric.shadows.ShadowChoreographer;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.logic.web.social.AuthProvider;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;

/** For the onboarding tests: a rider just signed up by email, as AuthPresenter and AuthActivity leave them. */
public final class NewRider {
    private NewRider() {
    }

    /**
     * Account, Users/{uid} written by the app's CloudApi, user kept in AppPreferences; no permission
     * granted yet. Animation frames wait for the clock, so endless animations (keep moving) cannot run it away.
     */
    public static AppPreferences signUp(String email) throws InterruptedException {
        // Nothing here resumes the choreographer, so frames stay paused for the rest of the test.
        ShadowChoreographer.setPaused(true);
        // The returned task is not awaited; the pump after saveUser gives both the account
        // creation and the save time to finish.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FileLogger logger = FileLogger.getInstance(MyApp.getInstance());
        AppPreferences prefs = AppPreferences.getInstance(MyApp.getInstance(), logger);
        UserModel user = new UserModel(email, "Ona");
        user.authProvider = AuthProvider.EMAIL;
        user.migrated = true;
        // The user is saved on the server before setUser keeps it locally, so screens reading the
        // preferences find a user whose document already exists.
        CloudApi.getInstance(prefs, logger, ProfileMapper.getInstance(logger)).saveUser(user).subscribe();
        pump(200);
        prefs.setUser(user);
        return prefs;
    }

    /** Runs the main looper alongside real time (the app also uses java.util.Timer and Rx io threads). */
    public static void pump(long millis) throws InterruptedException {
        Host.pump(millis);
    }

    /** The view with this id on the screen in front (the last fragment added to contentFrame). */
    public static View onTop(FragmentActivity activity, int id) {
        // Fails with a NullPointerException if contentFrame holds no fragment or the fragment has
        // no view yet.
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView().findViewById(id);
    }
}
