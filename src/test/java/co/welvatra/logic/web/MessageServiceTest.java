package co.welvatra.logic.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.MyApp;

/** J28: the messaging service gets FCM's events; a new token is kept and saved on the user at the next user load. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    @Test
    public void newTokenIsSavedOnTheUserAtTheNextLoad() throws Exception {
        BaseInjectable app = FreshInstall.install("j28@example.com", true);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(MyApp.getInstance().getPackageName());
        assertEquals(MessageService.class.getName(),
                MyApp.getInstance().getPackageManager().resolveService(event, 0).serviceInfo.name);

        Robolectric.buildService(MessageService.class, event).create().get().onNewToken("token-j28");
        app.webService.saveJourney(app.journeyManager, app.journeyStore, MyApp.getInstance()).subscribe();
        FreshInstall.pump();

        List<?> tokens = (List<?>) app.webService.getUserDocument().get().getResult().get("tokensFCM");
        assertTrue(String.valueOf(tokens), tokens.contains("token-j28"));
    }
}
