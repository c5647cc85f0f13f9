/*
 * Shows the main settings list, turning each row's click into a PreferencesListener call on the
 * host activity. It also draws the state of the Strava and unit buttons. The battery views are
 * bound here but filled in by BatteryUpdater. The host must implement PreferencesListener, and
 * RouteApi is injected in onCreate, before onCreateView uses it.
 */
package co.welvatra.settings.preferences;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.web.strava.RouteApi;
import co.welvatra.utils.MyApp;

public class PreferencesFragment extends Fragment {

    /**
     * The battery views are read and written by BatteryUpdater, so they stay package-visible.
     */
    @BindView(R.id.preferences__tv_device_battery) TextView mTvDeviceBattery;
    @BindView(R.id.battery_empty_filler) LinearLayout mFillerViewBattery;
    @BindView(R.id.battery_empty_filler_left) View mFillerViewBatteryLeft;
    @BindView(R.id.battery_empty_filler_right) View mFillerViewBatteryRight;
    @BindView(R.id.preferences_button_metric_km) TextView mMetricKm;
    @BindView(R.id.preferences_button_metric_miles) TextView mMetricMiles;
    @BindView(R.id.preferences_button_strava_connect) ImageView mConnectStrava;
    @BindView(R.id.preferences_button_strava_disconnect) TextView mDisconnectStrava;
    /**
     * Injected in onCreate. updateStravaButtons depends on it, starting from the first call in
     * onCreateView.
     */
    @Inject RouteApi stravaService;

    /**
     * Set in onAttach and cleared in onDetach, so clicks only reach a host while the fragment is
     * attached.
     */
    private PreferencesListener listener;

    public PreferencesFragment() {
    }

    public static PreferencesFragment newInstance() {
        return new PreferencesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PreferencesListener) {
            listener = (PreferencesListener) context;
        } else {
            // Attaching to any host that does not implement PreferencesListener fails immediately,
            // rather than on the first click.
            throw new RuntimeException(context.toString() + " must implement OnPreferencesFragmentClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preferences, container, false);
        // Binding has to come first, because updateStravaButtons writes to the bound button views.
        ButterKnife.bind(this, view);
        updateStravaButtons();

        return view;
    }

    @OnClick void onNavigationClick() {
        listener.openNavigation();
    }

    @OnClick void onCalibrateClick() {
        listener.openCalibration();
    }

    @OnClick void onManageDeviceClick() {
        listener.openManageDevices();
    }

    @OnClick void onProfileSettingsClick() {
        listener.openProfileSettings();
    }

    @OnClick void onSupport1Click() {
        listener.openMount();
    }

    @OnClick void onSupport2Click() {
        listener.openFaq();
    }

    @OnClick void onSupport3Click() {
        listener.openSupportChat();
    }

    @OnClick void onSupport4Click() {
        listener.openPrivacy();
    }

    @OnClick void onSupport5Click() {
        listener.openEula();
    }

    @OnClick void onImportGPXClick() {
        listener.openGpxImport();
    }

    @OnClick void onRegulatoryClick() {
        listener.openRegulatory();
    }

    @OnClick void onKmClick() {
        // The listener saves the choice, and the buttons are restyled at once without waiting for
        // a reply. onResume later redraws them from the stored preference.
        listener.setMetricUnits(true);
        updateMetricButtons(true);
    }

    @OnClick void onMilesClick() {
        listener.setMetricUnits(false);
        updateMetricButtons(false);
    }

    @OnClick void onConnectStravaButtonClick() {
        listener.connectStrava();
    }

    @OnClick void onDisconnectStravaButtonClick() {
        listener.disconnectStrava();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Exactly one of the connect and disconnect buttons is visible, chosen by
     * stravaService.isAuthorised().
     */
    public final void updateStravaButtons() {
        boolean isConnected = stravaService.isAuthorised();
        mConnectStrava.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        mDisconnectStrava.setVisibility(isConnected ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs an attached activity and bound views. For example, true gives the km button the active
     * background and solid-background text colour, and miles the inactive pair. false swaps them.
     */
    public final void updateMetricButtons(boolean metric) {
        mMetricKm.setBackground(getActivity().getDrawable(metric ? R.drawable.bg_settings_metric_active
                                                                 : R.drawable.bg_settings_metric_inactive));
        mMetricKm.setTextColor(getResources().getColor(metric ? R.color.btn_with_solid_bg
                                                              : R.color.inactive_button_text));
        mMetricMiles.setBackground(getActivity().getDrawable(metric ? R.drawable.bg_settings_metric_inactive
                                                                    : R.drawable.bg_settings_metric_active));
        mMetricMiles.setTextColor(getResources().getColor(metric ? R.color.inactive_button_text
                                                                 : R.color.btn_with_solid_bg));
    }
}
