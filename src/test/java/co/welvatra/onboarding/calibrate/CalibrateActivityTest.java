/*
 * Exercises the pairing and compass calibration screen against a simulated bike device and the
 * Firebase test backend. pair signs up, starts a BikeDevice and opens the screen. connect taps the
 * action button, answers the location rationale and permission request when they appear, and waits
 * past the scan. turn rebuilds the screen from saved state. The tests then check what pairing
 * leaves locally (prefs.getDevice), on the server (serverDevice) and on screen, and how
 * calibration writes offsets into the device's settings.
 */
package co.welvatra.onboarding.calibrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import co.welvatra.Host;
import co.welvatra.R;
import co.welvatra.customview.loadingindicator.LoadingDialogFragment;
import co.welvatra.device.BikeDevice;
import co.welvatra.onboarding.NewRider;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.MyApp;

/** J8 and J9: pair the device, then calibrate its compass. */
@RunWith(RobolectricTestRunner.class)
public class CalibrateActivityTest {

    /**
     * Reads the rider's user document fresh from Firestore; the pump lets the get finish, since
     * getResult throws on an unfinished task. Returns null when the document has no device field.
     */
    private static Map<?, ?> serverDevice() throws Exception {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Task<DocumentSnapshot> user = FirebaseFirestore.getInstance().collection("Users").document(uid).get();
        NewRider.pump(50);
        return (Map<?, ?>) user.getResult().get("device");
    }

    /**
     * Shared by the helpers and set by pair, open and turn; turn replaces controller and screen,
     * so tests read screen again after it.
     */
    private AppPreferences prefs;
    private BikeDevice device;
    private ActivityController<CalibrateActivity> controller;
    private CalibrateActivity screen;

    /** A new rider opens the pairing screen from onboarding and taps connect. */
    private void pair(String email, String address) throws Exception {
        Host.start();
        prefs = NewRider.signUp(email);
        device = BikeDevice.start("Welvatra", address);
        open(null);
        connect();
    }

    /**
     * Taps connect. Until location is granted, the app explains why it needs it and asks; the rider
     * grants what it asks for, in the system's dialog, which pauses the screen. The scan runs 5 s.
     */
    private void connect() throws Exception {
        // The action button is looked up on whichever fragment is in contentFrame at that moment.
        NewRider.onTop(screen, R.id.calibrate__action_btn).performClick();
        NewRider.pump(500);
        DialogFragment why = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        // The rationale dialog appears only while location is not granted, so a later connect in
        // the same test skips this branch.
        if (why != null) {
            ((AlertDialog) why.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            NewRider.pump(50);
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            // Pausing around the grant imitates the system dialog covering the screen; the result
            // array is all zeros, which is PERMISSION_GRANTED, matching the grant just made.
            controller.pause();
            shadowOf(MyApp.getInstance()).grantPermissions(asked.requestedPermissions);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            controller.resume();
        }
        // 7000 ms covers the 5 s scan plus the connection that follows.
        NewRider.pump(7000);
    }

    private CalibrateActivity open(Intent intent) throws Exception {
        // setup takes the screen through create, start and resume; a null intent carries no
        // extras, as when onboarding opens it.
        controller = Robolectric.buildActivity(CalibrateActivity.class, intent).setup();
        screen = controller.get();
        NewRider.pump(1000);
        return screen;
    }

    /** The phone turned: the screen saves its state and is made again from it. */
    private void turn() throws Exception {
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // The rebuilt screen reuses the old intent, so extras such as the demo flags survive the
        // turn as they would on a real rotation.
        controller = Robolectric.buildActivity(CalibrateActivity.class, controller.getIntent()).setup(state);
        screen = controller.get();
        NewRider.pump(500);
    }

    private View dialogView(Class<?> dialog, int id) {
        return screen.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName()).getView().findViewById(id);
    }

    /** Waits for the calibration's result dialog (up to 20 s). */
    private void waitFor(Class<?> dialog) throws Exception {
        // 100 rounds of 200 ms give the 20 s limit; on timeout it returns quietly, and the
        // following lookup of the dialog fails instead.
        for (int i = 0; i < 100 && screen.getSupportFragmentManager().findFragmentByTag(dialog.getSimpleName()) == null; i++) {
            NewRider.pump(200);
        }
    }

    @Test
    public void pairsTheOneDeviceFound() throws Exception {
        pair("j8@example.com", "C4:BE:84:00:00:08");

        assertTrue(device.isConnected());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("KeepMovingTag"));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_back_arrow).getVisibility());
        assertEquals("C4:BE:84:00:00:08", prefs.getDevice().deviceId);
        // The server keeps the address without colons while the preferences keep it as given:
        // C4:BE:84:00:00:08 is stored as C4BE84000008.
        assertEquals("C4BE84000008", serverDevice().get("address"));
        // the phone turned: still the calibration step
        turn();
        // The fragment restored from saved state must still be the calibration step, not the
        // pairing screen again.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof KeepMovingFragment);
    }

    @Test
    public void calibratesTheCompass() throws Exception {
        pair("j9@example.com", "C4:BE:84:00:00:09");

        NewRider.onTop(screen, R.id.keep_moving_btn_start).performClick();
        waitFor(CalibrationCompleteDialog.class);

        // the offsets written, as the device keeps them: x, y, z each a sign digit and hundredths
        assertTrue(device.settings(), device.settings().matches(".*00(19|20|21)10(14|15|16)00(09|10|11);"));
        dialogView(CalibrationCompleteDialog.class, R.id.calibration_complete_btn_ok).performClick();
        NewRider.pump(50);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** Held still, the readings never cover enough directions: past the readings limit no offsets are written. */
    @Test
    public void bikeHeldStillFailsThenTryAgainAndSkip() throws Exception {
        pair("j9-still@example.com", "C4:BE:84:00:00:19");
        // Set only after pairing, so the connection is normal and only the calibration readings
        // are affected.
        device.heldStill = true;

        NewRider.onTop(screen, R.id.keep_moving_btn_start).performClick();
        waitFor(CalibrationFailedDialog.class);
        // Twelve zeros before the semicolon: all three offsets were left at zero.
        assertTrue(device.settings(), device.settings().endsWith("000000000000;"));
        dialogView(CalibrationFailedDialog.class, R.id.calibration_failed_btn_try_again).performClick();
        NewRider.pump(50);
        // Try again closes the dialog and starts another calibration, which fails the same way
        // because the device is still held still.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("CalibrationFailedDialog"));
        waitFor(CalibrationFailedDialog.class);
        dialogView(CalibrationFailedDialog.class, R.id.calibration_failed_btn_skip).performClick();
        NewRider.pump(50);

        assertTrue(screen.isFinishing());
        // Skipping also ends with RESULT_OK, so the hub counts a skipped calibration as a finished
        // step.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void noDeviceShowsTheEmptyListSeveralOpenTheList() throws Exception {
        Host.start();
        prefs = NewRider.signUp("j8-list@example.com");
        // Bluetooth is on but no BikeDevice is started, so the scan finds nothing and the list
        // dialog shows its empty title.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        open(null);
        connect();
        assertEquals(screen.getString(R.string.device_list_title_empty),
                ((TextView) dialogView(WelvatraDevicesDialogFragment.class, R.id.devices_dialog_tv_title)).getText().toString());
        // the phone turned: the list closes, and the rider scans again
        turn();
        // Turning the phone does not bring the list dialog back, so the rider has to scan again.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("WelvatraDevicesDialogFragment"));
        connect();
        dialogView(WelvatraDevicesDialogFragment.class, R.id.device_skip_btn).performClick();
        NewRider.pump(50);
        // Skip in the list finishes the screen; the next open builds a new screen within the same
        // test.
        assertTrue(screen.isFinishing());

        BikeDevice.start("Welvatra", "C4:BE:84:00:00:28");
        // Two devices are found this time, and only the second is kept so that it can be picked
        // from the list.
        device = BikeDevice.start("Welvatra", "C4:BE:84:00:00:29");
        open(null);
        connect();
        RecyclerView list = (RecyclerView) dialogView(WelvatraDevicesDialogFragment.class, R.id.devices_list);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            // Each row's pin text is read to find the device ending in 29, whatever order the rows
            // come in.
            if (((TextView) list.getChildAt(i).findViewById(R.id.welvatra_tv_pin)).getText().toString().endsWith("29")) {
                list.getChildAt(i).findViewById(R.id.devices_list_row_container).performClick();
            }
        }
        NewRider.pump(2000);
        assertTrue(device.isConnected());
        assertEquals("C4:BE:84:00:00:29", prefs.getDevice().deviceId);
    }

    /**
     * Whose a device is, the app learns only from the server's Devices registry: exactly one valid
     * entry for the address. A device the back office has not released to this rider is refused.
     */
    @Test
    public void deviceNotValidOnTheServerIsRefused() throws Exception {
        Map<String, Object> taken = new HashMap<>();
        // Keyed and addressed without colons, like the user's device field; isValid false marks
        // the entry as not released.
        taken.put("address", "C4BE84000038");
        taken.put("isValid", false);
        Host.start();
        prefs = NewRider.signUp("j8-other@example.com");
        device = BikeDevice.start("Welvatra", "C4:BE:84:00:00:38");
        FirebaseFirestore.getInstance().collection("Devices").document("C4BE84000038").set(taken);
        open(null);
        connect();

        DialogFragment error = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        // The refusal appears as the generic server error in ConfirmDialog, and the checks below
        // show nothing was connected or saved anywhere.
        assertEquals(screen.getString(R.string.server_error),
                ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(device.isConnected());
        assertNull(prefs.getDevice());
        assertNull(serverDevice());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("KeepMovingTag"));
    }

    @Test
    public void demoRunsWithoutTheDevice() throws Exception {
        Host.start();
        NewRider.signUp("j9-demo@example.com");
        Intent help = new Intent(MyApp.getInstance(), CalibrateActivity.class);
        // These extras open the screen straight on calibration in demo mode, so no pairing and no
        // BikeDevice are needed.
        help.putExtra("EXTRA_SHOW_CALIBRATION_FRAGMENT", true);
        help.putExtra("EXTRA_CALIBRATION_DEMO", true);
        open(help);

        NewRider.onTop(screen, R.id.keep_moving_btn_start).performClick();
        // 6000 ms lets the demo calibration reach its complete dialog.
        NewRider.pump(6000);
        dialogView(CalibrationCompleteDialog.class, R.id.calibration_complete_btn_ok).performClick();
        NewRider.pump(50);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bluetoothOffIsSwitchedOnFirst() throws Exception {
        Host.start();
        prefs = NewRider.signUp("j8-off@example.com");
        // Location is granted in advance, so the rationale is skipped and the Bluetooth request is
        // the first thing the screen starts.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        device = BikeDevice.start("Welvatra", "C4:BE:84:00:00:48");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        open(null);
        NewRider.onTop(screen, R.id.calibrate__action_btn).performClick();
        NewRider.pump(1000);
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());

        // Bluetooth is switched on before the result is delivered, as the system would have done
        // when the rider agreed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        NewRider.pump(7000);
        assertTrue(device.isConnected());
        assertEquals("C4:BE:84:00:00:48", prefs.getDevice().deviceId);
    }

    /** J8 after a restart, with the rider's user document gone from the server: the pairing fails with an error instead of hanging. */
    @Test
    public void pairingReportsAUserThatCannotBeLoaded() throws Exception {
        Host.start();
        prefs = NewRider.signUp("j8-nouser@example.com");
        FirebaseFirestore.getInstance().collection("Users").document(FirebaseAuth.getInstance().getCurrentUser().getUid()).delete();
        // Host.start runs again after the delete, like a restart, so the screen must fetch a user
        // document that no longer exists.
        Host.start();
        device = BikeDevice.start("Welvatra", "C4:BE:84:00:00:58");
        open(null);
        connect();
        // An error dialog must appear, and no device may be connected or saved.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("ConfirmDialog"));
        assertFalse(device.isConnected());
        assertNull(prefs.getDevice());
    }

    /** J8: back while the device connects leaves the screen; the connection coming up later does not reach it. */
    @Test
    public void backWhileConnectingLeavesQuietly() throws Exception {
        Host.start();
        prefs = NewRider.signUp("j8-back@example.com");
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        device = BikeDevice.start("Welvatra", "C4:BE:84:00:00:68");
        open(null);
        NewRider.onTop(screen, R.id.calibrate__action_btn).performClick();
        // Polls every 10 ms, for up to about 10 s, until the loading dialog shows the connecting
        // text, so back is pressed while the connection is under way.
        for (int i = 0; i < 1000 && !screen.getString(R.string.device_connecting).equals(progress()); i++) {
            NewRider.pump(10);
        }
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver to any subscriber are collected here; an empty list after
        // the wait shows the late connection reached no destroyed screen.
        RxJavaPlugins.setErrorHandler(crashes::add);
        screen.onBackPressed();
        controller.pause().stop().destroy();
        NewRider.pump(5000);
        // Restores the default handler so later tests are not affected.
        RxJavaPlugins.reset();
        assertTrue(screen.isFinishing());
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    private String progress() {
        LoadingDialogFragment dialog = (LoadingDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment");
        // Null when no loading dialog is shown; the poll above compares with equals on the
        // expected text, so null just keeps it waiting.
        return dialog == null ? null : dialog.progressText;
    }
}
