/*
 * Checks under Robolectric that the manifest sends the messaging event action to MessageService.
 * It also checks that a token the service receives reaches the user's server document after the
 * next user load. A second test checks that a token set written straight into the plain shared
 * preferences is read back through the app's preferences after the app restarts.
 */
package co.welvatra.logic.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.welvatra.Host;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.MyApp;

/** J28: the messaging service gets FCM's events; a new token is kept and saved on the user at the next user load. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    @Test
    public void newTokenIsSavedOnTheUserAtTheNextLoad() throws Exception {
        BaseInjectable app = FreshInstall.install("j28@example.com", true);
        // Resolving the intent shows the manifest routes this action to MessageService; if another
        // service or none were declared, the name would differ or resolveService would return null
        // and the check would fail.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(MyApp.getInstance().getPackageName());
        assertEquals(MessageService.class.getName(),
                MyApp.getInstance().getPackageManager().resolveService(event, 0).serviceInfo.name);

        // The service is created directly and onNewToken is called on the test thread, so the
        // token is handed over before loadUser runs.
        Robolectric.buildService(MessageService.class, event).create().get().onNewToken("token-j28");
        // loadUser does nothing until subscribed; the pump then lets the asynchronous server work
        // finish before the document is read.
        app.webService.loadUser(app.journeyManager, app.journeyStore, MyApp.getInstance()).subscribe();
        FreshInstall.pump();

        // The field is read as a raw list and only checked with contains, so the test holds
        // whatever other tokens the document already lists.
        List<?> tokens = (List<?>) app.webService.getUserDocument().get().getResult().get("tokensFCM");
        assertTrue(String.valueOf(tokens), tokens.contains("token-j28"));
    }

    /** Tokens kept by an earlier version in its plain preferences are still a set once the app has moved them. */
    @Test
    public void legacyTokensSurviveTheUpdate() throws Exception {
        FreshInstall.install("j28-legacy@example.com", true);
        // commit rather than apply, so the set is written before the app restarts below.
        MyApp.getInstance().getSharedPreferences("welvatra_prefs", Context.MODE_PRIVATE).edit()
                .putStringSet("tokensFCM", Collections.singleton("token-old")).commit();
        // Starting the host and running onCreate again imitates the first launch after the update,
        // when the app moves the old entry.
        Host.start();
        MyApp.getInstance().onCreate();
        // An empty anonymous subclass is enough to reach the injected preferences of the restarted
        // app.
        BaseInjectable app = new BaseInjectable() { };
        FreshInstall.pump();
        assertEquals(Collections.singleton("token-old"), app.preferences.getFcmTokens());
    }
}
