package co.welvatra.onboarding.calibrate;

/**
 * Type of CalibrateBaseActivity.calibrateView. It is package-private, so implementers live in this
 * package.
 */
interface CalibrationStepListener {
    void onFinishCalibration();
    void onRetryCalibration();
}
