/*
 * Holds the adapter and one row's device and, on a tap, passes that device to the adapter's
 * DeviceActionListener as an unpair request.
 */
package co.welvatra.settings.preferences.managedevice;

import android.view.View;

import co.welvatra.logic.model.WelvatraDevice;

final class UnpairClickListener implements View.OnClickListener {
  private final ManageDevicesAdapter adapter;
  private final WelvatraDevice device;

  @Override
  public void onClick(View v) {
    adapter.listener.requestUnpair(device);
  }

  UnpairClickListener(ManageDevicesAdapter adapter, WelvatraDevice device) {
    this.adapter = adapter;
    this.device = device;
  }
}
