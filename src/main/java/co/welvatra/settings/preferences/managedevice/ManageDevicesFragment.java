/*
 * Shows the one device the presenter reports, or an add button when there is none, and runs unpair
 * and restore on it after the user confirms. onResume re-reads the device, builds or refreshes the
 * single-row adapter, then toggles which of the two views is visible. Row taps arrive through
 * DeviceActionListener, open a ConfirmDialog on the PreferencesActivity host, and on confirm hand
 * this fragment to the presenter as its TransferCallback, whose methods report progress, errors
 * and results back here. The presenter is set only by newInstance and the logger by injection in
 * onCreate.
 */
package co.welvatra.settings.preferences.managedevice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.settings.preferences.PreferencesActivity;
import co.welvatra.settings.preferences.PreferencesContract;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.ConfirmDialog;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;

import java.util.Collections;
import java.util.List;

public class ManageDevicesFragment extends Fragment implements PreferencesContract.TransferCallback, DeviceActionListener {
    /**
     * Set by injection in onCreate, so it is ready by the time onResume logs through
     * refreshVisibility.
     */
    public FileLogger logger;
    private ManageDevicesAdapter adapter;
    @BindView(R.id.manage_devices__btn_add)
    Button mBtnAdd;
    @BindView(R.id.manage_devices__recycler_view)
    RecyclerView mRvManageDevices;
    private PreferencesContract.Presenter presenter;
    /**
     * Last device read from the presenter; null means there is none and the add button is shown.
     */
    private WelvatraDevice device;

    @Override
    public final Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * The presenter is stored only in the field, not in arguments, so it must be supplied through
     * this method.
     */
    public static ManageDevicesFragment newInstance(PreferencesContract.Presenter presenter) {
        ManageDevicesFragment fragment = new ManageDevicesFragment();
        fragment.presenter = presenter;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_devices, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshDevices must run first because refreshVisibility decides from the device it
        // stores.
        refreshDevices();
        refreshVisibility();
    }

    private void refreshVisibility() {
        logger.logWithStack("ManageDevicesFragment.java:87", 4);
        // An invisible view still keeps its layout space.
        if (this.device == null) {
            this.mBtnAdd.setVisibility(View.VISIBLE);
            this.mRvManageDevices.setVisibility(View.INVISIBLE);
            return;
        }
        this.mBtnAdd.setVisibility(View.INVISIBLE);
        this.mRvManageDevices.setVisibility(View.VISIBLE);
    }

    public final void refreshDevices() {
        // When the presenter returns null the adapter keeps its old list; refreshVisibility then
        // hides the list view instead.
        this.device = this.presenter.getDevice();
        if (this.device != null) {
            List<WelvatraDevice> devices;
            if (this.adapter == null) {
                // The first call with a device creates the adapter and layout manager once; later
                // calls only swap in a new one-element list.
                devices = Collections.singletonList(this.device);
                this.adapter = new ManageDevicesAdapter(devices, this);
                this.mRvManageDevices.setLayoutManager(new LinearLayoutManager(getActivity()));
                this.mRvManageDevices.setAdapter(this.adapter);
                return;
            }
            // singletonList is immutable, so a fresh list replaces the old one rather than
            // changing it in place.
            devices = Collections.singletonList(this.device);
            this.adapter.devices = devices;
            this.adapter.notifyDataSetChanged();
        }
    }

    @OnClick
    void onAddDeviceClick() {
        this.presenter.startCalibration(getActivity());
    }
    @Override
    public final void requestUnpair(WelvatraDevice device) {
     // Casts to PreferencesActivity, so any other host throws ClassCastException; null means
     // detached and the tap is ignored.
     final PreferencesActivity activity = (PreferencesActivity) ManageDevicesFragment.this.getActivity();
      if ( activity != null ) {
        ConfirmDialog dialog = ConfirmDialog.newConfirmDialog();
        dialog.setMessage(R.string.unpair_confirm_msg);
        dialog.listener = new ConfirmDialog.ConfirmDialogListener() {
          @Override public void onConfirm() {
            // Passes this fragment as the TransferCallback for the unpair.
            presenter.startUnpair(ManageDevicesFragment.this);
          }

          @Override public void onCancel() {
          }
        };
        activity.showDialog(dialog);
      }
  }

  @Override
  public final void requestRestore(WelvatraDevice device) {
    final PreferencesActivity activity = (PreferencesActivity) ManageDevicesFragment.this.getActivity();
    if ( activity != null ) {
      ConfirmDialog dialog = ConfirmDialog.newConfirmDialog();
      dialog.setMessage(R.string.restore_confirm_msg);
      dialog.listener = new ConfirmDialog.ConfirmDialogListener() {
        @Override public void onConfirm() {
          // The screen is kept on for the transfer. showError and retry (the success step) then call
          // stopKeepScreenOn.
          activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          presenter.startTransfer(ManageDevicesFragment.this);
        }

        @Override public void onCancel() {
        }
      };
      activity.showDialog(dialog);
    }
  }

  @Override
    public final void showError(WelvatraException e) {
        PreferencesActivity activity = (PreferencesActivity) getActivity();
        if (activity != null) {
            activity.showError(e);
            activity.stopKeepScreenOn();
        }
    }

    @Override
    public final void retry() {
        PreferencesActivity activity = (PreferencesActivity) getActivity();
        if (activity != null) {
            ConfirmDialog dialog = ConfirmDialog.newEmptyDialog();
            dialog.setMessage(R.string.restore_success_msg);
            dialog.titleResId = R.string.restore_success_title;
            activity.showDialog(dialog);
            activity.stopKeepScreenOn();
        }

    }

    @Override
    public final void onSuccess() {
        // Clearing device makes refreshVisibility show the add button and hide the list; the
        // adapter keeps its old row until the next refresh that finds a device.
        device = null;
        refreshVisibility();
    }

    @Override
    public final void onError(WelvatraException exception) {
        // Only reports the error; the keep-screen-on flag is left as it is.
        PreferencesActivity activity = (PreferencesActivity) getActivity();
        if (activity != null) {
            activity.showError(exception);
        }
    }

    @Override
    public final void showProgress(boolean progress) {
        // Progress calls may arrive after detach, hence the null check.
        PreferencesActivity activity = (PreferencesActivity) getActivity();
        if (activity != null) {
            activity.showProgress(progress);
        }
    }

    @Override
    public final void showProgressMessage(String msg, boolean discrete) {
        PreferencesActivity activity = (PreferencesActivity) getActivity();
        if (activity != null) {
            activity.showProgressMessage(msg, discrete);
        }
    }
}
