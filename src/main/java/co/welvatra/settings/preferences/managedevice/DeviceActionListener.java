/*
 * Receives a row's unpair and restore taps together with that row's device.
 */
package co.welvatra.settings.preferences.managedevice;

import co.welvatra.logic.model.WelvatraDevice;

interface DeviceActionListener {

  void requestUnpair(WelvatraDevice device);
  void requestRestore(WelvatraDevice device);

}
