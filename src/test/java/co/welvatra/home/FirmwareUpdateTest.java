/*
 * Robolectric tests of firmware updates. The end-to-end tests start a BikeDevice with a name and
 * address, sign in paired to it and publish a firmware. As the third test shows, the publish
 * arguments are its version, the lowest app version it needs, a device-name pattern it matches,
 * one it excludes, and whether the image is corrupted. updateOnHome builds Home, accepts the
 * update prompt and waits for the success or failure message. Each test then checks that message
 * and the image on the device.
 */
package co.welvatra.home;

import static co.welvatra.settings.PairedRider.pump;
import static co.welvatra.settings.PairedRider.pumpUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.device.BikeDevice;
import co.welvatra.logic.model.Firmware;
import co.welvatra.settings.PairedRider;
import co.welvatra.utils.BaseInjectable;

/** J13: a newer firmware is offered on Home, downloaded, verified and flashed; the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    /** The dialog in front shows this message. */
    private static boolean shown(HomeActivity home, int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        // Only a dialog still showing counts, and its message must equal the given string
        // resource.
        return text != null && home.getString(message).contentEquals(text.getText());
    }

    /** Home with the device connected; answers the update prompt with OK and waits for the outcome. */
    private static HomeActivity updateOnHome(BikeDevice device) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(pumpUntil(() -> shown(home, R.string.update_confirm_msg), 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The outcome isn't asserted here; if neither message comes, the caller's own check fails.
        pumpUntil(() -> shown(home, R.string.update_success_msg) || shown(home, R.string.firmware_update_failure), 30000);
        return home;
    }

    @Test
    public void newerFirmwareOfferedDownloadedAndFlashed() throws Exception {
        Host.start();
        BikeDevice device = BikeDevice.start("WELVATRA-13", "00:11:22:33:13:13");
        PairedRider.signIn("j13@example.com", device);
        byte[] image = PairedRider.publishFirmware("01.00.22", "01.00.00", "^WELVATRA-13$", null, false);
        HomeActivity home = updateOnHome(device);
        assertArrayEquals(image, device.firmwareImage());
        assertTrue(shown(home, R.string.update_success_msg));
    }

    @Test
    public void corruptedFirmwareIsRefused() throws Exception {
        Host.start();
        BikeDevice device = BikeDevice.start("WELVATRA-13X", "00:11:22:33:13:14");
        PairedRider.signIn("j13x@example.com", device);
        // Its lowest app version "01.00" has only two parts, yet app 1.0.0 must still meet it,
        // since updateOnHome asserts the prompt appears.
        PairedRider.publishFirmware("01.00.22", "01.00", "^WELVATRA-13X$", null, true);
        HomeActivity home = updateOnHome(device);
        // The corrupted image is refused, so nothing is written to the device.
        assertEquals(0, device.firmwareImage().length);
        assertTrue(shown(home, R.string.firmware_update_failure));
    }

    @Test
    public void firmwarePickedByAppVersionAndDeviceName() throws Exception {
        Host.start();
        // For app 1.0.0 the highest eligible version wins. RULE-A gets 01.00.26, since 01.00.30
        // needs app 01.00.01. RULE-B matches only ^RULE-.* and gets 01.00.25. RULE-X is excluded
        // from 01.00.25 and gets 01.00.24, whose lowest app version 00.09 is met.
        PairedRider.publishFirmware("01.00.30", "01.00.01", "^RULE-A$", null, false);
        PairedRider.publishFirmware("01.00.26", "01.00.00", "^RULE-A$", null, false);
        PairedRider.publishFirmware("01.00.25", "01.00.00", "^RULE-.*", "^RULE-X$", false);
        PairedRider.publishFirmware("01.00.24", "00.09", "^RULE-X$", null, false);
        BaseInjectable app = PairedRider.app();
        String[] picked = new String[3];
        String[] names = {"RULE-A", "RULE-B", "RULE-X"};
        for (int i = 0; i < names.length; i++) {
            final int n = i;
            // Each subscriber writes into its own slot through the copied index n, since the
            // lambda can't capture the changing loop variable.
            app.webService.fetchFirmware("1.0.0", names[i]).subscribe((Firmware f) -> picked[n] = f.version);
        }
        // The fetches answer asynchronously; pumping lets all three deliver before the array is
        // checked.
        pump(100);
        assertArrayEquals(new String[] {"01.00.26", "01.00.25", "01.00.24"}, picked);
    }
}
