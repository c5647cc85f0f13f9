/*
 * Robolectric tests of the email sign-in form. Each test first seeds an account, and sometimes its
 * Users document, while signed in as that account. openForm then signs out through launch and
 * opens the form, so signIn must sign in again with the typed details. The outcome is read from
 * the activity finishing and its next intent, the Users document and AppPreferences. For bad input
 * it is read from the dialog message, the field error and the progress dialog instead.
 */
package co.welvatra.authentication;

import static co.welvatra.authentication.AuthScreens.launch;
import static co.welvatra.authentication.AuthScreens.progressShown;
import static co.welvatra.authentication.AuthScreens.settle;
import static co.welvatra.authentication.AuthScreens.shownMessage;
import static co.welvatra.authentication.AuthScreens.userDocument;
import static co.welvatra.authentication.AuthScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.onboarding.OnBoardingActivity;
import co.welvatra.utils.AppPreferences;

/** J3: email sign-in from the welcome screen's email button. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** Types into the sign-in form and submits; returns the email field. */
    private static EditText signIn(AuthActivity auth, String email, String password) {
        LoginFragment form = (LoginFragment) auth.getSupportFragmentManager().findFragmentById(R.id.auth__container);
        EditText emailField = form.getView().findViewById(R.id.login__et_email);
        emailField.setText(email);
        ((EditText) form.getView().findViewById(R.id.login__et_password)).setText(password);
        form.getView().findViewById(R.id.login__btn_submit).performClick();
        // Returning the field lets a caller read the error set by the form's own checks, which the
        // asserts below read right after the click without pumping.
        return emailField;
    }

    private static AuthActivity openForm() throws Exception {
        AuthActivity auth = launch();
        auth.findViewById(R.id.auth_btn_email).performClick();
        // Idling commits the fragment transaction, so signIn can find the form in auth__container.
        ShadowLooper.idleMainLooper();
        return auth;
    }

    /** J3: a known account signs in; its user document is loaded and kept. */
    @Test
    public void knownAccountSignsInWithItsDocument() throws Exception {
        // Creating the account signs it in, which is how the uid for its document is known here.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("j3@example.com", "secret12");
        Map<String, Object> user = new HashMap<>();
        user.put("email", "j3@example.com");
        user.put("name", "Jo");
        // With migrated already true and a name set, the test expects this document's name to
        // reach AppPreferences.
        user.put("migrated", true);
        FirebaseFirestore.getInstance().collection("Users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid()).set(user);
        AuthActivity auth = openForm();

        signIn(auth, "j3@example.com", "secret12");
        waitFor(() -> auth.isFinishing());
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Jo", AppPreferences.getInstance(auth, null).getUserName());
    }

    /** Code 5: a legacy account without a user document gets one, migrated by migrateUser. */
    @Test
    public void legacyAccountWithoutDocumentIsCreatedAndMigrated() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("j3legacy@example.com", "secret12");
        // The uid is taken before launch signs out; no document is written, so the sign-in has to
        // create one.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AuthActivity auth = openForm();
        signIn(auth, "j3legacy@example.com", "secret12");
        waitFor(() -> auth.isFinishing());
        assertEquals(Boolean.TRUE, userDocument(uid).get("migrated"));
        assertEquals("j3legacy@example.com", AppPreferences.getInstance(auth, null).getUserEmail());
    }

    /** A user document from before `migrated` (no such field) goes to migrateUser, and the user signs in. */
    @Test
    public void documentWithoutMigratedSignsIn() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("j3old@example.com", "secret12");
        // Only the email is stored, so the sign-in must cope with a document that has neither a
        // name nor migrated.
        FirebaseFirestore.getInstance().collection("Users").document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .set(Collections.<String, Object>singletonMap("email", "j3old@example.com"));
        AuthActivity auth = openForm();
        signIn(auth, "j3old@example.com", "secret12");
        waitFor(() -> auth.isFinishing());
        assertEquals(OnBoardingActivity.class.getName(),
                shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    /** Code 23 and the form's checks: each mistake gives its message and leaves no progress. */
    @Test
    public void mistakesGiveTheirMessages() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("j3wrong@example.com", "secret12");
        AuthActivity auth = openForm();

        signIn(auth, "j3wrong@example.com", "secret13");
        waitFor(() -> shownMessage() != null);
        // A wrong password gets its own message, and the progress dialog must be gone once the
        // message shows.
        assertEquals("The password is incorrect.", shownMessage());
        assertFalse(progressShown(auth));
        // Resetting forgets the latest dialog, so the next waitFor can't be satisfied by the old
        // message.
        ShadowDialog.reset();

        signIn(auth, "j3nobody@example.com", "secret12");
        waitFor(() -> shownMessage() != null);
        // An address with no account gets the general message, not one saying the account is
        // unknown.
        assertEquals("Something went wrong. Please try again.", shownMessage());
        assertFalse(progressShown(auth));
        ShadowDialog.reset();

        // An empty address and one like j3@example are refused by the form itself, so the errors
        // are on the field as soon as the click returns.
        assertEquals("Enter your email address", signIn(auth, "", "secret12").getError().toString());
        assertEquals("This email address is not valid", signIn(auth, "j3@example", "secret12").getError().toString());
        // After letting any started work finish, no dialog and no progress show, so neither bad
        // address reached a sign-in request.
        settle();
        assertNull(shownMessage());
        assertFalse(progressShown(auth));
    }
}
