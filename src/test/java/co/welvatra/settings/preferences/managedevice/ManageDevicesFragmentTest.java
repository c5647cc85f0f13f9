/*
 * Checks the manage-device section of the preferences screen against a started bike device and
 * published firmware. The first test shows the paired device with its firmware version after the
 * screen is recreated, restores the firmware and then unpairs, checking the device, the
 * preferences and the server user document. The second turns Bluetooth off, declines every request
 * to turn it on, asks for a restore, then turns Bluetooth on and checks that the restore never
 * runs by itself. shown and confirm read and answer the front dialog; bluetooth and
 * declineBluetooth play the system's part.
 */
package co.welvatra.settings.preferences.managedevice;

import static co.welvatra.settings.PairedRider.pump;
import static co.welvatra.settings.PairedRider.pumpUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.device.BikeDevice;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.settings.PairedRider;
import co.welvatra.settings.preferences.PreferencesActivity;
import co.welvatra.utils.AppPreferences;

/** J25: the paired device shown with its firmware, restored (re-flashed) and unpaired. */
@RunWith(RobolectricTestRunner.class)
public class ManageDevicesFragmentTest {

    /**
     * Reassigned when the activity is recreated; helpers always read the current instance.
     */
    private PreferencesActivity screen;

    /** The dialog in front shows this message. */
    private boolean shown(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, or one already dismissed, counts as not showing the message.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        // contentEquals compares the text whatever CharSequence type the view holds.
        return text != null && screen.getString(message).contentEquals(text.getText());
    }

    private void tap(int id) throws Exception {
        screen.findViewById(id).performClick();
        pump(100);
    }

    /** Confirms the dialog in front, which shows message, and pumps until until holds. */
    private void confirm(int message, BooleanSupplier until) throws Exception {
        // Asserting first means a different dialog fails the test instead of being confirmed.
        assertTrue(shown(message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Fails if until does not hold within the 30000 limit.
        assertTrue(pumpUntil(until, 30000));
    }

    @Test
    public void deviceShownRestoredAndUnpaired() throws Exception {
        Host.start();
        BikeDevice device = BikeDevice.start("WELVATRA-25", "00:11:22:33:25:25");
        // The returned image is what the device must hold after the restore; the name pattern
        // matches only this device's name.
        byte[] image = PairedRider.publishFirmware("01.00.21", "01.00", "^WELVATRA-25$", null, false);
        AppPreferences prefs = PairedRider.signIn("j25@example.com", device);
        ActivityController<PreferencesActivity> controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        screen = controller.get();
        tap(R.id.preferences__container_manage_device);
        // the screen is recreated (e.g. turned) while the section is open
        screen = controller.recreate().get();
        assertTrue(pumpUntil(() -> screen.getString(R.string.battery_percentage, 85).equals(
                ((TextView) screen.findViewById(R.id.preferences__tv_device_battery)).getText().toString()), 10000));
        tap(R.id.preferences__container_manage_device);
        // The device name followed by the firmware version published above.
        assertEquals("WELVATRA-25 (01.00.21)",
                ((TextView) screen.findViewById(R.id.row_manage_device__tv_name)).getText().toString());

        tap(R.id.row_manage_device__btn_restore);
        // Restoring lasts until the success dialog appears; that dialog is then confirmed and must
        // close.
        confirm(R.string.restore_confirm_msg, () -> shown(R.string.restore_success_msg));
        // The device holds exactly the published bytes.
        assertArrayEquals(image, device.firmwareImage());
        confirm(R.string.restore_success_msg, () -> !shown(R.string.restore_success_msg));

        tap(R.id.row_manage_device__btn_unpair);
        confirm(R.string.unpair_confirm_msg, () -> screen.findViewById(R.id.manage_devices__btn_add).getVisibility() == View.VISIBLE);
        // After a further wait, unpairing must not be reported as a dropped connection.
        pump(1000);
        assertFalse(shown(R.string.connection_dropped_error));
        assertNull(prefs.getDevice());
        Task<DocumentSnapshot> user = FirebaseFirestore.getInstance().collection("Users")
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid()).get();
        pump(50);
        // The device field is removed from the signed-in user's document, not just cleared
        // locally.
        assertFalse(user.getResult().getData().containsKey("device"));
        tap(R.id.manage_devices__btn_add);
        assertEquals(CalibrateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The rider turns Bluetooth off or on, as the system would tell the app. */
    private void bluetooth(boolean on) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        // Goes through the turning state and then the final one, pumping after each.
        for (int state : on ? new int[] {BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON}
                : new int[] {BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF}) {
            shadowOf(adapter).setState(state);
            // The broadcast carries no EXTRA_STATE, so a receiver must read the state from the
            // adapter.
            screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
            pump(100);
        }
    }

    /** The system asks to turn Bluetooth on; the rider says no. */
    private void declineBluetooth() throws Exception {
        // Pops the next for-result launch, which must be the system's request to enable Bluetooth.
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // Cancelled with no data, as when the rider says no.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        pump(100);
    }

    @Test
    public void restoreThatCouldNotConnectIsNotResumedUnasked() throws Exception {
        Host.start();
        BikeDevice device = BikeDevice.start("WELVATRA-25B", "00:11:22:33:25:26");
        PairedRider.publishFirmware("01.00.21", "01.00", "^WELVATRA-25B$", null, false);
        PairedRider.signIn("j25b@example.com", device);
        screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // The result is not asserted, and a fixed pump follows it.
        pumpUntil(device::isConnected, 5000);
        pump(1000);
        tap(R.id.preferences__container_manage_device);
        bluetooth(false);
        // Turning Bluetooth off while the section is open raises the enable request.
        declineBluetooth();

        tap(R.id.row_manage_device__btn_restore);
        // Always true, so confirming does not wait; the restore then meets Bluetooth switched off.
        confirm(R.string.restore_confirm_msg, () -> true);
        pump(500);
        // The restore asks again for Bluetooth and is refused.
        declineBluetooth();
        bluetooth(true);
        pump(10000);
        // Even with Bluetooth back on, the device still holds no image, so the refused restore did
        // not restart.
        assertEquals(0, device.firmwareImage().length);
    }
}
