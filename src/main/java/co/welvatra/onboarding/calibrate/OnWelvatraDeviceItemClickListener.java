/*
 * Single-method callback, so a lambda can stand in, through which a chosen device is handed over.
 */
package co.welvatra.onboarding.calibrate;

import co.welvatra.logic.model.WelvatraDevice;

/**
 * Receives the device picked from the list. DeviceClickListener passes adapter.devices entries.
 */
public interface OnWelvatraDeviceItemClickListener {
    void onDeviceSelected(WelvatraDevice device);
}
