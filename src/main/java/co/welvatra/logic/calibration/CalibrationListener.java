package co.welvatra.logic.calibration;

import co.welvatra.logic.telemetry.CalibrationInfo;
import co.welvatra.utils.WelvatraException;

public interface CalibrationListener {
    /**
     * Called with new offsets, or with null when the reading gives none.
     */
    void onCalibrationReading(CalibrationLogic.CalibrationPhase phase, CalibrationInfo offsets);

    void onCalibrationError(CalibrationLogic.CalibrationPhase phase, WelvatraException error);

    /**
     * This must not return null, because addLocationReading reads its offsets unchecked.
     */
    CalibrationInfo getDeviceReading();
}
