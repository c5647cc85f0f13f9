/*
 * Shows the help screen's buttons and routes each tap: three open onboarding activities, one asks
 * the host to show the FAQ, and one hands a support email to a presenter. onAttach requires the
 * host to implement PreferencesListener and keeps it until onDetach, while onCreate builds the
 * presenter that onStop stops. ButterKnife.bind in onCreateView wires the buttons to the click
 * methods through HelpFragment_ViewBinding, so the layout must hold every button id that class
 * looks up.
 */
package co.welvatra.settings.preferences.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.onboarding.mount.MountActivity;
import co.welvatra.onboarding.navigation.NavigationActivity;
import co.welvatra.settings.preferences.PreferencesContract;
import co.welvatra.settings.preferences.PreferencesListener;
import co.welvatra.settings.preferences.PreferencesPresenterImpl;
import co.welvatra.utils.BaseActivity;

/**
 * Help screen. The host activity must implement PreferencesListener, and showProgress and
 * showProgressMessage also cast it to BaseActivity.
 */
public class HelpFragment extends Fragment implements PreferencesContract.ActionListener {

	private PreferencesListener listener;
	private PreferencesContract.Presenter presenter;

	/**
	 * Returns the hosting activity for the presenter contract; getActivity gives null while the
	 * fragment is detached.
	 */
	@Override public final Activity getHostActivity() {
		return super.getActivity();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance, so the same presenter lives through every stop and
		// start cycle.
		presenter = new PreferencesPresenterImpl();
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		// Failing at attach time means a host without the listener never reaches onAdvancedClick.
		if ( context instanceof PreferencesListener ) {
			listener = (PreferencesListener) context;
		} else {
			throw new RuntimeException(
				context.toString() + " must implement OnPreferencesFragmentClickListener"
			);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_help, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override public void onStop() {
		super.onStop();
		presenter.stop();
	}

	@OnClick
	void onMountClick() {
		startActivity(new Intent(getActivity(), MountActivity.class));
	}

	@OnClick
	void onCalibrateClick() {
		Intent intent = new Intent(getActivity(), CalibrateActivity.class);
		// The extras use literal string keys, so the receiving activity must read exactly these
		// names.
		intent.putExtra("EXTRA_SHOW_CALIBRATION_FRAGMENT", true);
		intent.putExtra("EXTRA_CALIBRATION_DEMO", true);
		startActivity(intent);
	}

	@OnClick
	void onNavigationClick() {
		startActivity(new Intent(getActivity(), NavigationActivity.class));
	}

	@OnClick
	void onAdvancedClick() {
		// listener is null after onDetach, so this depends on clicks arriving only while attached.
		listener.openFaq();
	}

	@OnClick
	void onContactUsClick() {
		presenter.sendSupportEmail(getActivity());
	}

	@Override public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Throws ClassCastException if the host is not a BaseActivity, and NullPointerException when
	 * detached.
	 */
	@Override public final void showProgress(boolean progress) {
		((BaseActivity) getActivity()).showProgress(progress);
	}

	@Override public final void showProgressMessage(String msg, boolean discrete) {
		((BaseActivity) getActivity()).showProgressMessage(msg, discrete);
	}

}
