/*
 * Shows one row per device in a RecyclerView, with the name and the colon-formatted device id.
 * Each bind tags the row container with its position and attaches a click listener built on this
 * adapter, which reads the shared devices list and listener.
 */
package co.welvatra.onboarding.calibrate;

import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.utils.FormatUtils;

import java.util.List;

public final class WelvatraDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as passed, not copied, so it must not change while shown.
     */
    final List<WelvatraDevice> devices;
    final OnWelvatraDeviceItemClickListener listener;

    public WelvatraDevicesAdapter(List<WelvatraDevice> devices, OnWelvatraDeviceItemClickListener listener) {
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, as RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_welvatra_devices_list, parent, false);
        return new ViewHolderDevice(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WelvatraDevice welvatraDevice = devices.get(position);
        ViewHolderDevice viewHolder = (ViewHolderDevice)holder;
        viewHolder.tvName.setText(welvatraDevice.name);
        // The device id is shown after FormatUtils.insertColons formats it.
        viewHolder.tvPin.setText(FormatUtils.insertColons(welvatraDevice.deviceId));

        // The position goes in the tag and a new DeviceClickListener on this adapter is attached
        // on every bind, replacing the one from the row's earlier use.
        viewHolder.rowContainer.setTag(position);
        viewHolder.rowContainer.setOnClickListener(new DeviceClickListener(this));
    }

    @Override
    public final int getItemCount() {
        // Zero devices gives an empty list, with only the dialog's title and skip button left.
        return devices.size();
    }

    /**
     * Holds the three row views, bound by Butter Knife in the constructor.
     */
    public class ViewHolderDevice extends RecyclerView.ViewHolder {

        @BindView(R.id.welvatra_tv_name)
        TextView tvName;
        @BindView(R.id.welvatra_tv_pin)
        TextView tvPin;
        @BindView(R.id.devices_list_row_container)
        PercentRelativeLayout rowContainer;

        public ViewHolderDevice(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
