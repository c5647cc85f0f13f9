/*
 * Robolectric test of the password reset screen, opened from the sign-in form's forgot-password
 * link. send types an address, clicks send, idles once and returns the field's error. Bad formats
 * are refused at once. An unknown address gets its error only after the request comes back, and a
 * known one closes the screen with a toast.
 */
package co.welvatra.authentication;

import static co.welvatra.authentication.AuthScreens.launch;
import static co.welvatra.authentication.AuthScreens.progressShown;
import static co.welvatra.authentication.AuthScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import co.welvatra.Host;
import co.welvatra.R;

/** J4: the password reset, from the sign-in form's link. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private static String send(ResetPasswordActivity reset, String email) {
        EditText field = reset.findViewById(R.id.reset_password__et_email);
        // Clearing the old error first means a null result really says the new address passed the
        // checks.
        field.setError(null);
        field.setText(email);
        reset.findViewById(R.id.reset_password__btn_send).performClick();
        // One idle is enough for the form's own checks; the reply to the request may need waitFor.
        ShadowLooper.idleMainLooper();
        return field.getError() == null ? null : field.getError().toString();
    }

    /** Bad addresses are refused; an unknown one is told after the request; a known one gets the mail. */
    @Test
    public void resetRefusesBadAddressesAndSendsTheRequest() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("j4@example.com", "secret12");
        AuthActivity auth = launch();
        auth.findViewById(R.id.auth_btn_email).performClick();
        ShadowLooper.idleMainLooper();
        auth.findViewById(R.id.login__tv_forgot_password).performClick();
        Intent next = shadowOf(auth).getNextStartedActivity();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();

        assertEquals("Enter your email address", send(reset, ""));
        assertEquals("This email address is not valid", send(reset, "j4@example"));
        EditText field = reset.findViewById(R.id.reset_password__et_email);
        // This address is well formed, so send returns null, and the error set when the request
        // fails is waited for below.
        send(reset, "j4nobody@example.com");
        waitFor(() -> field.getError() != null);
        assertEquals("Something went wrong. Please try again.", field.getError().toString());
        assertFalse(reset.isFinishing());

        send(reset, "j4@example.com");
        waitFor(() -> reset.isFinishing());
        assertEquals("Check your inbox for the reset link.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").get(0).msg.contains("j4@example.com"));
        // The progress dialog is expected gone even though the screen is finishing.
        assertFalse(progressShown(reset));
    }
}
