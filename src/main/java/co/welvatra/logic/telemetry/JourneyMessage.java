/*
 * Mutable holder of a calibration, an accelerometer reading, pitch and roll. It has no equals
 * override, so comparisons are by identity.
 */
package co.welvatra.logic.telemetry;

public final class JourneyMessage {
    public CalibrationInfo calibrationInfo;
    public AccelerometerData accelerometerData;
    public double pitch;
    public double roll;

    public JourneyMessage(CalibrationInfo calibrationInfo, AccelerometerData accelerometerData, double pitch, double roll) {
        this.calibrationInfo = calibrationInfo;
        this.accelerometerData = accelerometerData;
        this.pitch = pitch;
        this.roll = roll;
    }

    @Override
    public String toString() {
        return "JourneyMessage{" +
                "calibrationInfo=" + calibrationInfo +
                ", accelerometerData=" + accelerometerData +
                ", pitch=" + pitch +
                ", roll=" + roll +
                '}';
    }
}
