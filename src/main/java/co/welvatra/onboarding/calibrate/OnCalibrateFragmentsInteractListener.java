/*
 * Host callbacks for calibration fragments; KeepMovingFragment uses four of these five.
 */
package co.welvatra.onboarding.calibrate;

interface OnCalibrateFragmentsInteractListener {
    void onStartCalibration();
    void onConnectDeviceRequested();
    void onViewDestroyed();
    boolean canSkipCalibration();
    void onSkipRequested();
}
