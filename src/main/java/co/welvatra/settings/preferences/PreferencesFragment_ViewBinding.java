/*
 * Wires PreferencesFragment to its inflated layout. Each required view is looked up by id, the
 * typed ones are stored in the fragment's fields, and click listeners that call the matching
 * fragment method are attached. Every clickable view is also kept here, so unbind can detach its
 * listener. A missing or wrongly typed view fails in the constructor, and a second unbind fails as
 * well.
 */
package co.welvatra.settings.preferences;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class PreferencesFragment_ViewBinding implements Unbinder {
  private PreferencesFragment target;

  /**
   * These fields hold the clickable views only so that unbind can remove their listeners later.
   */
  private View viewMetricKm;
  private View viewMetricMiles;
  private View viewStravaConnect;
  private View viewStravaDisconnect;
  private View viewNavigation;
  private View viewCalibrate;
  private View viewManageDevice;
  private View viewProfileSettings;
  private View viewSupport1;
  private View viewSupport2;
  private View viewSupport3;
  private View viewSupport4;
  private View viewSupport5;
  private View viewImportGpx;
  private View viewRegulatory;

  public PreferencesFragment_ViewBinding(final PreferencesFragment target, View source) {
    this.target = target;

    View view;
    // The four battery views are fields only and get no click listener.
    target.mTvDeviceBattery = Utils.findRequiredViewAsType(source, R.id.preferences__tv_device_battery, "field 'mTvDeviceBattery'", TextView.class);
    target.mFillerViewBattery = Utils.findRequiredViewAsType(source, R.id.battery_empty_filler, "field 'mFillerViewBattery'", LinearLayout.class);
    target.mFillerViewBatteryLeft = Utils.findRequiredView(source, R.id.battery_empty_filler_left, "field 'mFillerViewBatteryLeft'");
    target.mFillerViewBatteryRight = Utils.findRequiredView(source, R.id.battery_empty_filler_right, "field 'mFillerViewBatteryRight'");
    // The unit and Strava buttons are both fields and click targets, so each is found once, cast
    // to its type and then given a listener.
    view = Utils.findRequiredView(source, R.id.preferences_button_metric_km, "field 'mMetricKm' and method 'onKmClick'");
    target.mMetricKm = Utils.castView(view, R.id.preferences_button_metric_km, "field 'mMetricKm'", TextView.class);
    viewMetricKm = view;
    // The debouncing listener ignores rapid repeated taps, so each burst calls the fragment method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_button_metric_miles, "field 'mMetricMiles' and method 'onMilesClick'");
    target.mMetricMiles = Utils.castView(view, R.id.preferences_button_metric_miles, "field 'mMetricMiles'", TextView.class);
    viewMetricMiles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMilesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences_button_strava_connect, "field 'mConnectStrava' and method 'onConnectStravaButtonClick'");
    target.mConnectStrava = Utils.castView(view, R.id.preferences_button_strava_connect, "field 'mConnectStrava'", ImageView.class);
    viewStravaConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectStravaButtonClick();
      }
    });
    // The disconnect button is a TextView while the connect button is an ImageView, and the casts
    // must match the layout.
    view = Utils.findRequiredView(source, R.id.preferences_button_strava_disconnect, "field 'mDisconnectStrava' and method 'onDisconnectStravaButtonClick'");
    target.mDisconnectStrava = Utils.castView(view, R.id.preferences_button_strava_disconnect, "field 'mDisconnectStrava'", TextView.class);
    viewStravaDisconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnectStravaButtonClick();
      }
    });
    // The row containers from here on are click targets only. The fragment holds no field for
    // them.
    view = Utils.findRequiredView(source, R.id.preferences__container_navigation, "method 'onNavigationClick'");
    viewNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_calibrate, "method 'onCalibrateClick'");
    viewCalibrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalibrateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_manage_device, "method 'onManageDeviceClick'");
    viewManageDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_profile_settings, "method 'onProfileSettingsClick'");
    viewProfileSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileSettingsClick();
      }
    });
    // The five support rows map in order to the mount, FAQ, support chat, privacy and EULA
    // handlers of the fragment.
    view = Utils.findRequiredView(source, R.id.preferences__container_support_1, "method 'onSupport1Click'");
    viewSupport1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupport1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_support_2, "method 'onSupport2Click'");
    viewSupport2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupport2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_support_3, "method 'onSupport3Click'");
    viewSupport3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupport3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_support_4, "method 'onSupport4Click'");
    viewSupport4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupport4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_support_5, "method 'onSupport5Click'");
    viewSupport5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSupport5Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_import_gpx, "method 'onImportGPXClick'");
    viewImportGpx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportGPXClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preferences__container_regulatory, "method 'onRegulatoryClick'");
    viewRegulatory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegulatoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    PreferencesFragment target = this.target;
    // Clearing target first is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views.
    target.mTvDeviceBattery = null;
    target.mFillerViewBattery = null;
    target.mFillerViewBatteryLeft = null;
    target.mFillerViewBatteryRight = null;
    target.mMetricKm = null;
    target.mMetricMiles = null;
    target.mConnectStrava = null;
    target.mDisconnectStrava = null;

    // Each stored view loses its listener before being released, so later taps call nothing.
    viewMetricKm.setOnClickListener(null);
    viewMetricKm = null;
    viewMetricMiles.setOnClickListener(null);
    viewMetricMiles = null;
    viewStravaConnect.setOnClickListener(null);
    viewStravaConnect = null;
    viewStravaDisconnect.setOnClickListener(null);
    viewStravaDisconnect = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
    viewCalibrate.setOnClickListener(null);
    viewCalibrate = null;
    viewManageDevice.setOnClickListener(null);
    viewManageDevice = null;
    viewProfileSettings.setOnClickListener(null);
    viewProfileSettings = null;
    viewSupport1.setOnClickListener(null);
    viewSupport1 = null;
    viewSupport2.setOnClickListener(null);
    viewSupport2 = null;
    viewSupport3.setOnClickListener(null);
    viewSupport3 = null;
    viewSupport4.setOnClickListener(null);
    viewSupport4 = null;
    viewSupport5.setOnClickListener(null);
    viewSupport5 = null;
    viewImportGpx.setOnClickListener(null);
    viewImportGpx = null;
    viewRegulatory.setOnClickListener(null);
    viewRegulatory = null;
  }
}
