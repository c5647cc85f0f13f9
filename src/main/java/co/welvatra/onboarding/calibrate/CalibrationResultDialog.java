/*
 * Fragment base for a calibration result dialog, holding the listener that receives calibration
 * step events.
 */
package co.welvatra.onboarding.calibrate;

import co.welvatra.utils.DestroyNotifyFragment;

/**
 * calibrateView has package access, so any class in this package may read or replace it.
 */
public class CalibrationResultDialog extends DestroyNotifyFragment {
    CalibrationStepListener calibrateView;
}
