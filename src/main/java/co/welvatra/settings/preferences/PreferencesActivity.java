/*
 * Hosts the settings screen and switches sections by adding fragments to a single content frame.
 * Each section changes the title text, and onBackPressed uses that text to tell which level is
 * showing. PreferencesFragment clicks reach this activity through PreferencesListener and are
 * forwarded to the presenter, which is also handed to the manage devices and profile sections. BLE
 * callbacks from the base class (onDone, onError, onPacket) go to the presenter while manage
 * devices is open, and each of them refreshes the battery readout through BatteryUpdater.
 */
package co.welvatra.settings.preferences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.onboarding.mount.MountActivity;
import co.welvatra.onboarding.navigation.NavigationActivity;
import co.welvatra.settings.preferences.help.WebViewFragment;
import co.welvatra.settings.preferences.managedevice.ManageDevicesFragment;
import co.welvatra.settings.preferences.profilesettings.ProfileSettingsFragment;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FragmentTransactions;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class PreferencesActivity extends BleActivity implements PreferencesListener,
                                                                PreferencesContract.PreferencesView {

    /**
     * Created in onCreate and shared with the sections that receive it, so they all work on the
     * same presenter state.
     */
    PreferencesContract.Presenter presenter;
    @BindView(R.id.preferences__tv_title) TextView mTvTitle;
    /**
     * Set once in onCreate and read by BatteryUpdater and onStravaRefreshed.
     */
    PreferencesFragment preferencesFragment;
    ManageDevicesFragment manageDevicesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null); // the sections are built afresh below, with their presenter
        setContentView(R.layout.activity_preferences);
        ButterKnife.bind(this);
        MyApp.getInstance().component.inject(this);
        // The presenter exists before any section is added, because openManageDevices and
        // openProfileSettings pass it on.
        presenter = new PreferencesPresenterImpl();

        preferencesFragment = PreferencesFragment.newInstance();
        // The root section is added with false as the last argument, while every section opened
        // later passes true.
        FragmentTransactions.addFragment(getSupportFragmentManager(), preferencesFragment,
                                         null, R.id.preferences__contentFrame, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so battery and unit buttons reflect changes made while the
        // activity was away. The unit choice is read from the inherited preferences.
        refreshBattery();
        preferencesFragment.updateMetricButtons(preferences.isMetricKm());
    }

    @Override
    public final void onDone() {
        // manageDevicesFragment is non-null only while that section is open: openManageDevices
        // sets it and onBackPressed clears it. While it is open, a finished operation goes to the
        // presenter instead of the base handler. If neither a transfer nor an unpair is running,
        // nothing happens.
        if (manageDevicesFragment != null) {
            if (presenter.isTransferring()) {
                // A running transfer is checked before an unpair, so if both report true, only
                // restoreFirmware runs.
                presenter.restoreFirmware(manageDevicesFragment);
            } else if (presenter.isUnpairing()) {
                presenter.finishUnpair(manageDevicesFragment);
            }
        } else {
            super.onDone();
        }
    }

    @Override
    public final void onError(WelvatraException error) {
        // A running unpair takes every error. Otherwise errors with code 1 are dropped without
        // any UI change, and the rest are shown.
        presenter.transferFailed(); // a transfer that could not connect is dropped
        if (presenter.isUnpairing()) {
            // manageDevicesFragment is passed as it is, which may be null when that section is not
            // open.
            presenter.finishUnpair(manageDevicesFragment);
        } else if (error.code != 1) {
            // The three steps run on the UI thread in order: hide progress, let the base class
            // show the error, then redraw the battery.
            runOnUiThread(() -> {
                showProgress(false);

                super.onError(error);

                refreshBattery();
            });
        }
    }

    @Override
    public final void onPacket(DeviceState packet) {
        // The battery is redrawn before the base class handles the packet.
        refreshBattery();
        super.onPacket(packet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The presenter receives every result after the base class has seen it, and filters by
        // requestCode itself.
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @OnClick void onBackArrowClick() {
        this.onBackPressed();
    }

    /**
     * The title decides what happens. Going back from the advanced help page restores the Help
     * title only. From any other section that is not the root, the root title returns, the device
     * is reconnected if paired and the battery is redrawn. At the root title nothing else happens.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        if (manageDevicesFragment != null) {
            // Cleared on any back press, so BLE callbacks stop going to the presenter once the
            // section closes.
            manageDevicesFragment = null;
        }

        if (mTvTitle.getText().equals(getString(R.string.preferences_help_advanced))) {
            mTvTitle.setText(R.string.preferences_help);
        } else if (!mTvTitle.getText().equals(getString(R.string.preferences_title))) {
            mTvTitle.setText(R.string.preferences_title);
            connectIfPaired();
            refreshBattery();
        }
    }

    @Override
    public final void openCalibration() {
        Intent intent = new Intent(this, CalibrateActivity.class);
        // Opens calibration directly on its calibration fragment, with demo mode off.
        intent.putExtra("EXTRA_SHOW_CALIBRATION_FRAGMENT", true);
        intent.putExtra("EXTRA_CALIBRATION_DEMO", false);
        startActivity(intent);
    }

    @Override
    public final void changeProfilePhoto() {
        presenter.choosePicture(this);
    }

    @Override
    public final void openManageDevices() {
        // The title is set before the section is added because onBackPressed relies on it. Storing
        // the fragment is what routes onDone, onError and battery refreshes to this section.
        mTvTitle.setText(R.string.preferences_manage_device);
        manageDevicesFragment = ManageDevicesFragment.newInstance(presenter);
        FragmentTransactions.addFragment(getSupportFragmentManager(), manageDevicesFragment,
                                         null, R.id.preferences__contentFrame, true);
    }

    @Override
    public final void openProfileSettings() {
        mTvTitle.setText(R.string.preferences_profile_settings);
        FragmentTransactions.addFragment(getSupportFragmentManager(),
                                         ProfileSettingsFragment.newInstance(presenter),
                                         null, R.id.preferences__contentFrame, true);
    }

    @Override
    public final void openFaq() {
        // The FAQ, privacy, EULA, GPX import and regulatory sections all open a WebViewFragment on
        // a fixed page, each under its own title.
        mTvTitle.setText(R.string.preferences_support_2_title);
        WebViewFragment webViewFragment = WebViewFragment.newInstance("https://vendor.example/faq");
        FragmentTransactions.addFragment(getSupportFragmentManager(), webViewFragment,
                                         null, R.id.preferences__contentFrame, true);
    }

    @Override
    public final void setMetricUnits(boolean metric) {
        presenter.setMetricUnits(metric);
    }

    @Override
    public final void connectStrava() {
        presenter.connectStrava(this);
    }

    @Override
    public final void disconnectStrava() {
        presenter.disconnectStrava(this);
    }

    /* Support section */

    @Override
    public final void openNavigation() {
        startActivity(new Intent(this, NavigationActivity.class));
    }

    @Override
    public final void openMount() {
        startActivity(new Intent(this, MountActivity.class));
    }

    @Override
    public final void openSupportChat() {
        presenter.sendSupportEmail(this);
    }

    @Override
    public final void openPrivacy() {
        mTvTitle.setText(R.string.preferences_support_4_title);
        WebViewFragment webViewFragment = WebViewFragment.newInstance("https://vendor.example/privacy");
        FragmentTransactions.addFragment(getSupportFragmentManager(), webViewFragment,
                                         null, R.id.preferences__contentFrame, true);
    }

    @Override
    public final void openEula() {
        mTvTitle.setText(R.string.preferences_support_5_title);
        WebViewFragment webViewFragment = WebViewFragment.newInstance("https://vendor.example/eula");
        FragmentTransactions.addFragment(getSupportFragmentManager(), webViewFragment,
                                         null, R.id.preferences__contentFrame, true);
    }

    @Override
    public final void openGpxImport() {
        mTvTitle.setText(R.string.preferences_import_gpx_title);
        WebViewFragment webViewFragment = WebViewFragment.newInstance("https://vendor.example/pages/upload-routes");
        FragmentTransactions.addFragment(getSupportFragmentManager(), webViewFragment,
                                         null, R.id.preferences__contentFrame, true);
    }

    @Override
    public final void openRegulatory() {
        mTvTitle.setText(R.string.preferences_regulatory_title);
        // This page loads from the app's bundled assets rather than from the network.
        WebViewFragment webViewFragment = WebViewFragment.newInstance("file:///android_asset/regulatory.html");
        FragmentTransactions.addFragment(getSupportFragmentManager(), webViewFragment,
                                         null, R.id.preferences__contentFrame, true);
    }

    @Override
    public final void onStravaRefreshed() {
        if (preferencesFragment != null) {
            preferencesFragment.updateStravaButtons();
        }
    }

    private void refreshBattery() {
        // Skips the redraw while the inherited paused flag is set. onResume redraws anyway when
        // the activity returns.
        if (paused) {
            return;
        }

        runOnUiThread(new BatteryUpdater(this));
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final void onSettingsSaved() {
        // The toast always shows. The profile section is refreshed only if it is the fragment
        // currently in the content frame.
        ViewUtils.showToast(this, R.string.preferences_profile_photo_updated, true);
        android.support.v4.app.Fragment section = getSupportFragmentManager().findFragmentById(R.id.preferences__contentFrame);
        if (section instanceof ProfileSettingsFragment) ((ProfileSettingsFragment) section).showUser();
    }

    /**
     * Clears the keep-screen-on flag, then runs connectIfPaired and presenter.disconnectDevice in
     * that order.
     */
    public final void stopKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        connectIfPaired();
        presenter.disconnectDevice();
    }
}
