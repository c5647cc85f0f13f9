/*
 * Base activity that ties the Bluetooth device connection to the activity lifecycle: onResume
 * starts location handling, acquires the journey connection and enables Bluetooth for a set-up
 * user, and onPause releases it. As the FeedbackResult and FeedbackJourney callback, it turns
 * device outcomes into user-facing errors, opens the system Bluetooth enable dialog when needed,
 * and requests device info once a connection starts. Subclasses hook in through
 * onBlePermissionsGranted, onTransferComplete and onFirmwareUpdateAvailable.
 */
package co.welvatra.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import co.welvatra.R;
import co.welvatra.logic.ble.BluetoothLeService;
import co.welvatra.logic.device.FeedbackResult;
import co.welvatra.logic.device.FeedbackJourney;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.telemetry.DeviceState;

/**
 * Base device pairing, activities setup.
 */
public abstract class BleActivity extends BaseActivity implements FeedbackResult, FeedbackJourney {
    /**
     * Distinct from the inherited locationManager field though filled from the same provider; only
     * this one is used in this class.
     */
    protected LocationManager locationManager2;
    protected AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so these fields stay null until then; onResume
        // relies on them being set.
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        locationManager2.startWithMap(this, null, null);
        // Paired with releaseConnection in onPause, so each resume and pause cycle balances one
        // acquire with one release.
        journeyManager.acquireConnection();
        connectIfPaired();
    }

    protected final void connectIfPaired() {
        // Bluetooth is turned on only for a logged-in user who has finished calibration
        // onboarding; otherwise resuming leaves it alone.
        if (preferences.isLoggedIn() && preferences.isOnboardingCalibrateComplete()) {
            journeyManager.enableBluetoothIfNecessary(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        journeyManager.releaseConnection();
        journeyManager.scheduleDeviceInfo(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logEvent("requestCode " + requestCode);
        // Only requests 111 and 555 are acted on; 555 is handed to the superclass and any other
        // code is ignored here.
        switch (requestCode) {
            case 111: // Bluetooth enable request
                onSystemActivityClosed();
                if (resultCode == RESULT_OK) {
                    // The connection starts 200 ms later on the current thread's looper rather
                    // than straight after the enable dialog closes.
                    new Handler().postDelayed(() -> journeyManager.connectToConfiguredDevice(BleActivity.this), 200);
                } else {
                    showError(WelvatraException.newBleDisabled("BLE permission not accepted"));
                }
                break;
            case 555:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        logEvent("permission result " + requestCode);
        // 64 is the location permission request
        boolean granted =
                requestCode == 64 &&
                        grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            onBlePermissionsGranted();
        } else {
            showError(new WelvatraException(17, R.string.permission_rationale, "Location permissions not granted"));
        }
    }

    @Override
    public void onBlePermissionsNeeded() {
        logEvent("ble permissions needed");
        locationManager2.requestBlePermission(this);
    }

    protected void onBlePermissionsGranted() {
    }

    @Override
    public void onBluetoothEnabled() {
        if (!paused) journeyManager.connectToConfiguredDevice(this);
    }

    @Override
    public void onDone() {
        journeyManager.checkAdvertisement(this);
    }

    @Override
    public void onConnecting() {
        journeyManager.requestDeviceInfo(BluetoothLeService.TransferMode.ONCE, this);
    }

    @Override
    public void onError(WelvatraException error) {
        logEvent("DeviceActivity.java:78 " + error);
        Integer message = error.resMessage;
        // Known codes replace the exception's message resource, e.g. code 4 shows
        // connection_dropped_error whatever resMessage held; other codes keep resMessage, and if
        // that is null nothing is shown.
        switch (error.code) {
            case 1:
                message = R.string.device_not_configured;
                break;
            case 2:
                message = R.string.device_belong_other_user;
                break;
            case 3:
                // Code 3 never reaches the user.
                message = null;
                break;
            case 4:
                message = R.string.connection_dropped_error;
                break;
            case 11: // Bluetooth is disabled
                // While paused the system dialog is not opened and the error is shown with its own
                // resMessage instead.
                if (!paused) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 111);
                    message = null;
                    onSystemActivityShown();
                }
                break;
        }
        if (message != null) {
            error.resMessage = message;
            showError(error);
        }
    }

    @Override
    public void onPacket(DeviceState state) {
        // A null state is reported as a failed transfer (error 19), but only while Bluetooth is
        // on.
        if (state == null) {
            if (journeyManager.isBluetoothOn()) {
                showError(new WelvatraException(19,
                        R.string.no_response_transfer_failed, "Transfer failed, restore needed"));
            }
            return;
        }
        onTransferComplete(state);
    }

    /**
     * Subclasses that override this should call super to keep the device-settings update.
     */
    public void onTransferComplete(DeviceState deviceState) {
        journeyManager.updateDeviceSettingsIfNecessary();
    }

    @Override
    public final void onBatteryLow() {
        showError(new WelvatraException(12, R.string.device_low_battery_message, "Battery low"));
    }

    @Override
    public final void onBatteryOut() {
        showError(new WelvatraException(13, R.string.device_out_battery_message, "Battery out"));
    }

    @Override
    public void onFirmwareUpdateAvailable(Firmware firmware) {
    }
}
