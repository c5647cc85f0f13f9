/*
 * Redraws the device battery readout from the presenter's DeviceState. PreferencesActivity posts
 * it to the UI thread through runOnUiThread, and it reads the activity's presenter,
 * preferencesFragment and manageDevicesFragment fields. Those fields decide which of the open
 * sections get updated.
 */
package co.welvatra.settings.preferences;

import android.widget.LinearLayout;

import co.welvatra.R;
import co.welvatra.logic.telemetry.DeviceState;

final class BatteryUpdater implements Runnable {

    private final PreferencesActivity activity;

    BatteryUpdater(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PreferencesActivity activity = this.activity;
        DeviceState deviceState = activity.presenter.getDeviceState();
        // A missing DeviceState and a missing battery level are handled the same way.
        Double percentage = deviceState != null
                            ? deviceState.batteryLevel
                            : null;

        if (activity.preferencesFragment != null) {
            // Preferences fragment view
            PreferencesFragment fragment = activity.preferencesFragment;
            // With no reading, placeholder text is shown and the value is treated as 0. The bar
            // below then draws empty, in the low colour.
            if (percentage == null) {
                fragment.mTvDeviceBattery.setText(fragment.getString(R.string.device_settings_placeholder));
                percentage = 0.0;
            } else {
                fragment.mTvDeviceBattery.setText(fragment.getString(R.string.battery_percentage, percentage.intValue()));
            }
            // The two fillers split a weightSum of 1. For example, 73.0 gives the left filler 0.73
            // and the right filler 0.27. Both get a width of 0, so the weights alone set their
            // widths.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                                                                             LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = (float) (percentage / 100);
            fragment.mFillerViewBatteryLeft.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                                                                              LinearLayout.LayoutParams.MATCH_PARENT);
            params2.weight = (float) ((100 - percentage) / 100);
            fragment.mFillerViewBatteryRight.setLayoutParams(params2);
            fragment.mFillerViewBattery.setWeightSum(1.0f);
            // Colour bands: below 20 is low, 20 up to but not including 50 is medium, and 50 or
            // more is full. For example, 49.9 is medium.
            if (percentage < 20) {
                fragment.mFillerViewBatteryLeft.setBackgroundColor(fragment.getResources().getColor(R.color.preferences_battery_low));
            } else if (percentage < 50) {
                fragment.mFillerViewBatteryLeft.setBackgroundColor(fragment.getResources().getColor(R.color.preferences_battery_medium));
            } else {
                fragment.mFillerViewBatteryLeft.setBackgroundColor(fragment.getResources().getColor(R.color.preferences_battery_full));
            }
        }
        // The manage devices section gets a full device refresh instead of the battery bar.
        if (activity.manageDevicesFragment != null) {
            // Manage devices fragment view
            activity.manageDevicesFragment.refreshDevices();
        }
    }
}
