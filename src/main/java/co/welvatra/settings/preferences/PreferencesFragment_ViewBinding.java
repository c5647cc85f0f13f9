package co.welvatra.settings.preferences;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import co.welvatra.R;

/**
 * Binds the fragment's fields and click handlers in one pass over the inflated layout. Each
 * clickable view is also kept in a field of its own.
 */
public class PreferencesFragment_ViewBinding implements Unbinder {
  private PreferencesFragment target;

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
    // These four battery views are plain fields filled by BatteryUpdater and have no click
    // handler. The ids must exist in fragment_preferences.
    target.mTvDeviceBattery = b.a(source, R.id.preferences__tv_device_battery, "field 'mTvDeviceBattery'", TextView.class);
    target.mFillerViewBattery = b.a(source, R.id.battery_empty_filler, "field 'mFillerViewBattery'", LinearLayout.class);
    target.mFillerViewBatteryLeft = b.a(source, R.id.battery_empty_filler_left, "field 'mFillerViewBatteryLeft'");
    target.mFillerViewBatteryRight = b.a(source, R.id.battery_empty_filler_right, "field 'mFillerViewBatteryRight'");
    // A view that is both a field and a click target is looked up once, and that same view gets
    // the listener.
    view = b.a(source, R.id.preferences_button_metric_km, "field 'mMetricKm' and method 'onKmClick'");
    target.mMetricKm = b.b(view, R.id.preferences_button_metric_km, "field 'mMetricKm'", TextView.class);
    viewMetricKm = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onKmClick();
      }
    });
    view = b.a(source, R.id.preferences_button_metric_miles, "field 'mMetricMiles' and method 'onMilesClick'");
    target.mMetricMiles = b.b(view, R.id.preferences_button_metric_miles, "field 'mMetricMiles'", TextView.class);
    viewMetricMiles = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onMilesClick();
      }
    });
    view = b.a(source, R.id.preferences_button_strava_connect, "field 'mConnectStrava' and method 'onConnectStravaButtonClick'");
    target.mConnectStrava = b.b(view, R.id.preferences_button_strava_connect, "field 'mConnectStrava'", ImageView.class);
    viewStravaConnect = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onConnectStravaButtonClick();
      }
    });
    view = b.a(source, R.id.preferences_button_strava_disconnect, "field 'mDisconnectStrava' and method 'onDisconnectStravaButtonClick'");
    target.mDisconnectStrava = b.b(view, R.id.preferences_button_strava_disconnect, "field 'mDisconnectStrava'", TextView.class);
    viewStravaDisconnect = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onDisconnectStravaButtonClick();
      }
    });
    // From here on, containers are bound only for clicks, and the fragment keeps no field for
    // them.
    view = b.a(source, R.id.preferences__container_navigation, "method 'onNavigationClick'");
    viewNavigation = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onNavigationClick();
      }
    });
    view = b.a(source, R.id.preferences__container_calibrate, "method 'onCalibrateClick'");
    viewCalibrate = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onCalibrateClick();
      }
    });
    view = b.a(source, R.id.preferences__container_manage_device, "method 'onManageDeviceClick'");
    viewManageDevice = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onManageDeviceClick();
      }
    });
    view = b.a(source, R.id.preferences__container_profile_settings, "method 'onProfileSettingsClick'");
    viewProfileSettings = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onProfileSettingsClick();
      }
    });
    // Support rows 1 to 5 lead, in order, to mount, FAQ, support chat, privacy and EULA through
    // the fragment's handlers.
    view = b.a(source, R.id.preferences__container_support_1, "method 'onSupport1Click'");
    viewSupport1 = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onSupport1Click();
      }
    });
    view = b.a(source, R.id.preferences__container_support_2, "method 'onSupport2Click'");
    viewSupport2 = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onSupport2Click();
      }
    });
    view = b.a(source, R.id.preferences__container_support_3, "method 'onSupport3Click'");
    viewSupport3 = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onSupport3Click();
      }
    });
    view = b.a(source, R.id.preferences__container_support_4, "method 'onSupport4Click'");
    viewSupport4 = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onSupport4Click();
      }
    });
    view = b.a(source, R.id.preferences__container_support_5, "method 'onSupport5Click'");
    viewSupport5 = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onSupport5Click();
      }
    });
    view = b.a(source, R.id.preferences__container_import_gpx, "method 'onImportGPXClick'");
    viewImportGpx = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onImportGPXClick();
      }
    });
    view = b.a(source, R.id.preferences__container_regulatory, "method 'onRegulatoryClick'");
    viewRegulatory = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onRegulatoryClick();
      }
    });
  }
}
