/*
 * Runs the calibration screen, moving from the connect step through Bluetooth enabling, scanning,
 * device choice and connection to the keep-moving step and a result dialog. The inherited
 * journeyManager does the device work and calls back into this activity through the listener
 * interfaces it implements; several callbacks may arrive off the UI thread, so they switch to it
 * before touching views. The flags discoveryPending, calibrating and demoMode are shared across
 * these callbacks and decide which branch each one takes. Every exit written here goes through
 * finishWithResult, so the caller gets RESULT_OK even after a skip or back press.
 */
package co.welvatra.onboarding.calibrate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.calibration.CalibrationLogic;
import co.welvatra.logic.device.DeviceDiscoveryCallback;
import co.welvatra.logic.device.FeedbackJourney;
import co.welvatra.logic.device.FeedbackSink;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FragmentTransactions;
import co.welvatra.utils.MyApp;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CalibrateActivity extends BleActivity implements FeedbackSink, DeviceDiscoveryCallback, FeedbackJourney, OnWelvatraDeviceItemClickListener, OnCalibrateFragmentsInteractListener, CalibrationStepListener {

    @BindView(R.id.iv_back_arrow)
    ImageView mBtnBack;

    AppPreferences prefs;

    /**
     * True from onStartCalibration (outside demo) until a result dialog is shown or the
     * keep-moving view is destroyed; while true, onDone defers to the base class instead of
     * showing the keep-moving step again.
     */
    private boolean calibrating;
    /**
     * Demo mode does no device work: onDone is ignored and onStartCalibration shows the complete
     * dialog after 5000 ms.
     */
    private boolean demoMode;
    /**
     * When set, the first launch opens straight at the keep-moving step instead of the connect
     * step.
     */
    private boolean showCalibrationFragment;
    private WelvatraDevice selectedDevice;
    /**
     * Marks a scan that is still owed after a connect request; whichever of onBluetoothEnabled,
     * onResume or a granted enable request comes first starts it, and startDiscovery clears the
     * flag.
     */
    private boolean discoveryPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate);
        ButterKnife.bind(this);

        MyApp.getInstance().component.inject(this);

        // Intent extras are read last, so they win over saved values with the same keys; a
        // non-null bundle lacking a key resets that flag to false.
        readExtras(savedInstanceState);
        readExtras(getIntent().getExtras());

        // A recreated screen (after a rotation, for one) gets its step back from the fragment
        // manager.
        if (savedInstanceState != null) return;

        if (showCalibrationFragment) {
            showFragment(KeepMovingFragment.newInstance(), "KeepMovingTag");
        } else {
            showFragment(ConnectDeviceFragment.newInstance(), null);
        }
    }

    @OnClick
    void onBackArrowClick() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // On the connect step only the scan callback is dropped; on the keep-moving step the
        // calibration is reset, and both cases finish with RESULT_OK.
        if (getSupportFragmentManager().findFragmentByTag("KeepMovingTag")==null) {
            journeyManager.clearScanCallback();
        } else {
            journeyManager.resetCalibration();
        }

        finishWithResult();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Covers Bluetooth becoming ready while paused: onBluetoothEnabled returns early then,
        // leaving discoveryPending set, so the scan starts here.
        logEvent("startDiscovery " + discoveryPending);
        if (discoveryPending) {
            startDiscovery();
        }
    }

    @Override
    public final void onConnectDeviceRequested() {
        // The flag is set before asking for Bluetooth so that the later callback knows a scan was
        // requested.
        discoveryPending = true;

        journeyManager.enableBluetoothIfNecessary(this);
    }

    @Override
    public final void onReadings(List<WelvatraDevice> devices) {
        // Exactly one device connects without asking; zero or several open the selector, for
        // example 0 devices shows the empty title with only the skip button useful, 3 devices show
        // a list of three rows.
        runOnUiThread(() -> {
        // no need to show a progress any longer
        showProgress(false);

        if (devices.size() == 1) {
            onDeviceSelected(devices.get(0));
        } else {
            // multiple devices found, show selector
            WelvatraDevicesDialogFragment dialogFragment = WelvatraDevicesDialogFragment.newInstance();
            // The list is handed over through a field, not fragment arguments, so a recreated
            // selector has none and closes itself.
            dialogFragment.devices = devices;
            showDialog(dialogFragment);
        }
        });
    }

    @Override
    public final void onDone() {
        if (demoMode) {
            return;
        }

        // A connection made for calibration leaves the base class to handle completion; only the
        // first connection leads to the keep-moving step.
        if (calibrating) {
            super.onDone();
            return;
        }

        // show the screen that asks to keep the device moving
        runOnUiThread(() -> {
            showProgress(false);

            if (demoMode) {
                mBtnBack.setVisibility(View.VISIBLE);
            } else {
                // Hiding the back arrow is what makes canSkipCalibration return true.
                mBtnBack.setVisibility(View.GONE);
            }

            showFragment(KeepMovingFragment.newInstance(), "KeepMovingTag");
        });
    }

    @Override
    public final void onDeviceSelected(WelvatraDevice device) {
        // Kept so that error code 4 can later confirm this device's address.
        this.selectedDevice = device;

        // Null comes from the selector's skip button and ends the screen.
        if (device == null) {
            finishWithResult();
        } else {
            journeyManager.connectDevice(device, this);

            showProgress(true);
            showProgressMessage(getString(R.string.device_connecting), false);
        }
    }

    @Override
    public final void onStartCalibration() {
        // Outside demo, the configured device is connected and onPacket then starts phase 2; in
        // demo a Timer shows the complete dialog after 5000 ms without any device contact.
        if (!demoMode) {
            calibrating = true;
            journeyManager.connectToConfiguredDevice(this);
        } else {
            Timer timer = new Timer();
            timer.schedule(new TimerTask()
            {
                @Override
                public final void run()
                {
                    showResultDialog(CalibrationCompleteDialog.newInstance());
                }
            }, 5000);
        }
    }

    @Override
    public final void onViewDestroyed() {
        // Resetting here and clearing calibrating means a later onDone takes the keep-moving path
        // again.
        if (!demoMode) {
            journeyManager.resetCalibration();
            calibrating = false;
        }

    }

    @Override
    public final boolean canSkipCalibration() {
        // True only after onDone hid the back arrow, that is, once a device is connected.
        return mBtnBack.getVisibility()==View.GONE;
    }

    @Override
    public final void onSkipRequested() {
        journeyManager.resetCalibration();

        finishWithResult();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the user enabled/denied bluetooth activation
        logEvent("requestCode == ViewUtils.REQUEST_CODE_ENABLE_BT " + (requestCode==111) + " resultCode " + resultCode + " startDiscovery " + discoveryPending);
        // Request code 111 is the Bluetooth-enable request named in the log text; its result only
        // matters while the connect step is showing, where a refusal drops the pending scan and an
        // approval starts it.
        if (requestCode==111) {
            onSystemActivityClosed();

            if (getSupportFragmentManager().findFragmentByTag("KeepMovingTag")==null) {
                if (resultCode != RESULT_OK) {
                    discoveryPending = false;
                } else {
                    startDiscovery();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDisconnected() {
        runOnUiThread(() -> {
            showProgress(false);

            super.onDisconnected();
        });
    }

    @Override
    public final void onBluetoothEnabled() {
        logEvent("ble enabled");

        // While paused the scan waits for onResume, since discoveryPending stays set.
        if (paused) {
            return;
        }

        if (discoveryPending) {
            startDiscovery();
        } else {
            super.onBluetoothEnabled();
        }
    }

    @Override
    protected final void onBlePermissionsGranted() {
        logEvent("location permissions granted");
    }

    private void startDiscovery() {
        // Cleared first so the other callbacks that check the flag do not start a second scan.
        discoveryPending = false;

        logEvent(paused);

        showProgress(true);

        showProgressMessage(getString(R.string.device_scanning), false);

        // Results come back through onReadings.
        journeyManager.startScan(this);
    }

    @Override
    public final void onCalibrationConfirmed() {
        showResultDialog(CalibrationCompleteDialog.newInstance());
    }

    @Override
    public final void onCalibrationFailed() {
        showResultDialog(CalibrationFailedDialog.newInstance());
    }

    /**
     * Every result dialog ends calibration. calibrateView routes the dialog buttons back to
     * onFinishCalibration or onRetryCalibration.
     */
    final void showResultDialog(CalibrationResultDialog dialog) {
        // Cleared before showing either dialog, so an onDone arriving afterwards shows the
        // keep-moving step rather than deferring to the base class.
        calibrating = false;

        dialog.calibrateView = this;

        showDialog(dialog);
    }

    @Override
    public final void onPacket(DeviceState state) {
        // A null state counts as a failed calibration; otherwise phase 2 runs with this activity
        // as the step listener.
        if (state == null) {
            showResultDialog(CalibrationFailedDialog.newInstance());
        } else {
            journeyManager.startCalibration(CalibrationLogic.CalibrationPhase.PHASE_2, this);
        }
    }

    @Override
    public final void onError(WelvatraException exception) {
        runOnUiThread(() -> {
            showProgress(false);

            // stop the keep-moving animations and show the start button again
            Fragment keepMovingFragment = getSupportFragmentManager().findFragmentByTag("KeepMovingTag");
            if (keepMovingFragment!=null) {
                // The fragment's views and started flag are changed directly, putting it back to
                // its before-start look.
                KeepMovingFragment fragment = (KeepMovingFragment)keepMovingFragment;
                fragment.started = false;
                fragment.mIvBikeTop.clearAnimation();
                fragment.mIvArrowLeft.clearAnimation();
                fragment.mIvArrowRight.clearAnimation();
                fragment.mTvKeepMoving.clearAnimation();
                fragment.mBtnStart.setVisibility(View.VISIBLE);
                fragment.mLlKeepMoving.setVisibility(View.GONE);
            }

            // Code 4 confirms the selected device's address when none is stored yet, code 1 is
            // ignored without any message, and every other code goes to the base class.
            switch (exception.code) {
                case 4: {
                    if (journeyManager.getStoredDevice()==null) {
                        showProgress(true);
                        showProgressMessage(getString(R.string.device_configuring), false);
                        // selectedDevice is the one stored by onDeviceSelected.
                        journeyManager.confirmDeviceAddress(selectedDevice, false);
                    }
                }
                break;

                case 1:
                    break;

                default: {
                    super.onError(exception);
                }
                break;
            }
         });
    }

    @Override
    public final void onFinishCalibration() {
        finishWithResult();
    }


    private void finishWithResult() {
        // RESULT_OK is set on every path through here, whether calibration finished, was skipped
        // or was left with back.
        setResult(RESULT_OK);

        finish();
    }

    @Override
    public final void onRetryCalibration() {
        onStartCalibration();
    }

    private void showFragment(Fragment fragment, String tag) {
        // Adding a fragment after state is saved, or once the screen is left, would throw, so the
        // screen change is dropped.
        if (saveInstanceStateCalled || isFinishing()) return;

        FragmentTransactions.addFragment(getSupportFragmentManager(), fragment, tag, R.id.contentFrame, true);
    }

    private void readExtras(Bundle extras) {
        // A null bundle leaves both flags unchanged.
        if (extras != null) {
            showCalibrationFragment = extras.getBoolean("EXTRA_SHOW_CALIBRATION_FRAGMENT", false);
            demoMode = extras.getBoolean("EXTRA_CALIBRATION_DEMO",false);
        }
    }


}
