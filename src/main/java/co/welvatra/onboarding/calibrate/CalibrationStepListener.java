package co.welvatra.onboarding.calibrate;

/**
 * Type of CalibrationResultDialog.calibrateView. It is package-private, so implementers live in this
 * package.
 */
interface CalibrationStepListener {
    void onFinishCalibration();
    void onRetryCalibration();
}
