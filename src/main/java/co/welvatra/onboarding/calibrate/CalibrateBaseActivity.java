package co.welvatra.onboarding.calibrate;

import co.welvatra.utils.DestroyNotifyFragment;

/**
 * calibrateView has package access, so any class in this package may read or replace it.
 */
public class CalibrateBaseActivity extends DestroyNotifyFragment {
    CalibrationStepListener calibrateView;
}
