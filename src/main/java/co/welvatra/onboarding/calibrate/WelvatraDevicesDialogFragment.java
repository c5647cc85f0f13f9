/*
 * Selector dialog listing scanned devices. Each row click reaches onDeviceSelected here through
 * the adapter, and the skip button sends null; either way the host's onDeviceSelected is called
 * before the dialog dismisses. The host must implement OnWelvatraDeviceItemClickListener, and the
 * caller must set devices before the view is created.
 */
package co.welvatra.onboarding.calibrate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.utils.DestroyNotifyFragment;

import java.util.List;

public class WelvatraDevicesDialogFragment extends DestroyNotifyFragment implements OnWelvatraDeviceItemClickListener {

    @BindView(R.id.devices_list)
    RecyclerView mRvList;
    @BindView(R.id.devices_dialog_tv_title)
    TextView mTitle;

    /**
     * The host activity from onAttach; a host without the interface makes onAttach throw.
     */
    private OnWelvatraDeviceItemClickListener listener;

    /**
     * Set directly by CalibrateActivity.onReadings before showing; not saved, so a recreated
     * dialog has null here.
     */
    List<WelvatraDevice> devices;

    public static WelvatraDevicesDialogFragment newInstance() {
        return new WelvatraDevicesDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnWelvatraDeviceItemClickListener) {
            listener = (OnWelvatraDeviceItemClickListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnWelvatraDeviceItemClickListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_welvatra_devices, container, false);
        ButterKnife.bind(this, view);

        // The framework recreates the selector without its list (after a rotation, for one); it
        // closes, and the rider scans again from the screen below.
        if (devices == null) {
            dismissAllowingStateLoss();
            return view;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(layoutManager);
        // This dialog is the adapter's listener, so row clicks come back here and are forwarded,
        // which lets the dialog dismiss itself afterwards.
        WelvatraDevicesAdapter adapter = new WelvatraDevicesAdapter(devices, this);
        mRvList.setAdapter(adapter);

        // An empty scan keeps the dialog open with a different title, leaving skip as the way out.
        if (devices.isEmpty()) {
            mTitle.setText(R.string.device_list_title_empty);
        } else {
            mTitle.setText(R.string.device_list_title);
        }

        return view;
    }

    @Override
    public final void onDeviceSelected(WelvatraDevice device) {
        // The host connects to the chosen device.
        listener.onDeviceSelected(device);

        dismissAllowingStateLoss();
    }

    @OnClick
    public void skipConnect() {
        // Null tells the host that no device was chosen; CalibrateActivity then finishes with
        // RESULT_OK.
        listener.onDeviceSelected(null);
        dismissAllowingStateLoss();
    }
}
