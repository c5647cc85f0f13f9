/*
 * Lists devices in a RecyclerView, one row each, showing the name with the firmware version and
 * forwarding each row's unpair and restore taps to a DeviceActionListener. The fragment swaps the
 * devices field directly and then notifies the adapter.
 */
package co.welvatra.settings.preferences.managedevice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;
import co.welvatra.logic.model.WelvatraDevice;

import java.util.List;

public final class ManageDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Package-visible and not final so the owning fragment can replace the list before calling
   * notifyDataSetChanged.
   */
  List<WelvatraDevice> devices;
  final DeviceActionListener listener;

  ManageDevicesAdapter(List<WelvatraDevice> devices, DeviceActionListener listener) {
    this.devices = devices;
    this.listener = listener;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_settings_manage_devices, parent, false);
    return new DevicesViewHolder(itemView);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final WelvatraDevice device = devices.get(position);
    // Name with firmware in parentheses: a device named Unit with firmware 2.1 shows "Unit (2.1)",
    // and with no deviceState it shows "Unit (-)".
    StringBuilder builder = new StringBuilder(device.name).append(" (");
    if (device.deviceState != null) {
      builder.append(device.deviceState.firmwareVersion);
    } else {
      builder.append("-");
    }
    builder.append(")");
    DevicesViewHolder viewHolder = (DevicesViewHolder) holder;
    viewHolder.mTvName.setText(builder);

    // New listeners on each bind, because recycled holders move between positions and must point
    // at the device now shown.
    viewHolder.mBtnUnpair.setOnClickListener(new UnpairClickListener(this, device));
    viewHolder.mBtnRestore.setOnClickListener(new RestoreClickListener(this, device));
  }

  @Override public final int getItemCount() {
    return devices.size();
  }

  class DevicesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.row_manage_device__tv_name)
    TextView mTvName;

    @BindView(R.id.row_manage_device__btn_unpair)
    TextView mBtnUnpair;

    @BindView(R.id.row_manage_device__btn_restore)
    TextView mBtnRestore;

    DevicesViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
