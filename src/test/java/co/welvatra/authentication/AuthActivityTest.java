/*
 * Robolectric tests of the sign-in screen, reached the way a signed-out user reaches it, through
 * AuthScreens.launch. They click the screen's views and feed provider results back with
 * receiveResult. waitFor pumps the main looper until the asynchronous sign-in, Firestore and
 * navigation work shows up. System properties set before a click pick the account a social
 * provider returns, and clearAccounts removes them after each test. Outcomes are read from the
 * next started activity, the Users document for the current uid and the session in AppPreferences.
 */
package co.welvatra.authentication;

import static co.welvatra.authentication.AuthScreens.launch;
import static co.welvatra.authentication.AuthScreens.progressShown;
import static co.welvatra.authentication.AuthScreens.shownMessage;
import static co.welvatra.authentication.AuthScreens.userDocument;
import static co.welvatra.authentication.AuthScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.auth.api.Auth;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.onboarding.OnBoardingActivity;
import co.welvatra.utils.AppPreferences;

/** J1, J2 and J5: the sign-in screen from the launcher, as a new user. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** J1: the carousel moves on by itself; each button leads to its sign-in. */
    @Test
    public void welcomeCarouselAdvancesAndButtonsLeadOn() throws Exception {
        AuthActivity auth = launch();
        ViewPager pager = auth.findViewById(R.id.auth__welcome_view_pager);
        // The carousel starts on page 0 and must reach pages 1 and 2 with no input; waitFor throws
        // "timed out" if a page never comes within 20 s.
        assertEquals(0, pager.getCurrentItem());
        waitFor(() -> pager.getCurrentItem() == 1);
        waitFor(() -> pager.getCurrentItem() == 2);

        auth.findViewById(R.id.auth_btn_google).performClick();
        // getNextStartedActivityForResult removes the intent it returns, so each assert sees only
        // the one started by the click just before; the request codes 0, 64206 and 140 tell the
        // Google, Facebook and Twitter flows apart.
        assertEquals(0, shadowOf(auth).getNextStartedActivityForResult().requestCode);
        ShadowLooper.idleMainLooper();
        auth.findViewById(R.id.auth_btn_facebook).performClick();
        assertEquals(64206, shadowOf(auth).getNextStartedActivityForResult().requestCode);
        ShadowLooper.idleMainLooper();
        auth.findViewById(R.id.auth_btn_twitter).performClick();
        assertEquals(140, shadowOf(auth).getNextStartedActivityForResult().requestCode);
        ShadowLooper.idleMainLooper();
        auth.findViewById(R.id.auth_btn_email).performClick();
        ShadowLooper.idleMainLooper();
        // The email button swaps LoginFragment into auth__container instead of starting an
        // activity.
        assertTrue(auth.getSupportFragmentManager().findFragmentById(R.id.auth__container) instanceof LoginFragment);
    }

    /** J2: register, read both policies, agree: the account and its user document exist, onboarding opens. */
    @Test
    public void emailSignUpGoesThroughThePoliciesToOnboarding() throws Exception {
        AuthActivity auth = launch();
        auth.findViewById(R.id.auth_btn_email).performClick();
        // The fragment transaction commits on the looper, so the register link only exists after
        // waiting.
        waitFor(() -> auth.findViewById(R.id.login__tv_register) != null);
        auth.findViewById(R.id.login__tv_register).performClick();
        // Two back-stack entries means the sign-in form and then the register form were pushed;
        // the register form is also a LoginFragment.
        waitFor(() -> auth.getSupportFragmentManager().getBackStackEntryCount() == 2);
        LoginFragment register = (LoginFragment) auth.getSupportFragmentManager().findFragmentById(R.id.auth__container);
        ((EditText) register.getView().findViewById(R.id.login__et_email)).setText("j2@example.com");
        ((EditText) register.getView().findViewById(R.id.login__et_password)).setText("secret12");
        register.getView().findViewById(R.id.login__btn_submit).performClick();
        // Submitting the register form shows the policy dialog first, and the steps below rely on
        // it being an AlertDialog holding the EULA and privacy buttons.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();

        policy.findViewById(R.id.privacy_policy__btn_eula).performClick();
        Intent eula = shadowOf(auth).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), eula.getComponent().getClassName());
        // Building PolicyActivity from the very intent the EULA button sent checks that its title
        // and the URL its WebView loads both come from that intent's extras.
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, eula).setup().get();
        assertEquals("Licence agreement", page.getSupportActionBar().getTitle());
        assertEquals(eula.getStringExtra("extra_url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        policy.findViewById(R.id.privacy_policy__btn_policy).performClick();
        Intent privacy = shadowOf(auth).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("Privacy policy", privacy.getStringExtra("extra_title"));

        // Only the positive button agrees; after it the account, the user document and the stored
        // email are all expected, and onboarding opens rather than Home.
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // migrated being true shows the new document is written in its current form, with the
        // email typed into the form.
        assertEquals(Boolean.TRUE, userDocument(uid).get("migrated"));
        assertEquals("j2@example.com", userDocument(uid).get("email"));
        assertEquals("j2@example.com", AppPreferences.getInstance(auth, null).getUserEmail());
    }

    /** J5 and code 22: a cancelled Twitter sign-in says so; a new Facebook user agrees to the policies and gets a user document. */
    @Test
    public void newSocialUserAgreesToThePolicies() throws Exception {
        AuthActivity auth = launch();
        auth.findViewById(R.id.auth_btn_twitter).performClick();
        // A RESULT_OK with no data intent is still expected to count as cancelled: the app shows
        // "Sign-in cancelled." and takes the progress dialog down.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> shownMessage() != null);
        assertEquals("Sign-in cancelled.", shownMessage());
        assertFalse(progressShown(auth));

        // No account exists for this address, so this Facebook sign-in is a new user's and must
        // pass through the policy dialog.
        System.setProperty("welvatra.facebook.account", "j5new@example.com");
        ShadowLooper.idleMainLooper();
        auth.findViewById(R.id.auth_btn_facebook).performClick();
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The Twitter error was also an AlertDialog, so the wait also requires the EULA button, to
        // be sure the policy dialog is the one in front.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.privacy_policy__btn_eula) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> auth.isFinishing());
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Boolean.TRUE, userDocument(FirebaseAuth.getInstance().getCurrentUser().getUid()).get("migrated"));
    }

    /** J5: a known (legacy) Google account signs in, and the Google credential replaces its password. */
    @Test
    public void knownSocialUserIsLinked() throws Exception {
        // The Google id read back with a null intent is the one the provider returns for this
        // property; using it as the password makes an existing email-and-password account for the
        // same address.
        System.setProperty("welvatra.google.account", "j5known@example.com");
        String googleId = Auth.GoogleSignInApi.getSignInResultFromIntent(null).getSignInAccount().getId();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("j5known@example.com", googleId);
        AuthActivity auth = launch();
        auth.findViewById(R.id.auth_btn_google).performClick();
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> auth.isFinishing());
        // After linking, google.com is the only sign-in method left for the address, so the
        // password method is gone.
        assertEquals(Collections.singletonList("google.com"), FirebaseAuth.getInstance()
                .fetchSignInMethodsForEmail("j5known@example.com").getResult().getSignInMethods());
        assertEquals("j5known@example.com", AppPreferences.getInstance(auth, null).getUserEmail());
        assertEquals(Boolean.TRUE, userDocument(FirebaseAuth.getInstance().getCurrentUser().getUid()).get("migrated"));
    }

    @After
    public void clearAccounts() {
        // Cleared after every test, pass or fail, so a preset provider account never reaches the
        // next test.
        System.clearProperty("welvatra.google.account");
        System.clearProperty("welvatra.facebook.account");
        System.clearProperty("welvatra.twitter.account");
    }
}
