/*
 * Groups a device's calibration, settings, battery level and firmware string. The copy constructor
 * makes new CalibrationInfo and DeviceSettings objects and shares the battery Double and firmware
 * String.
 */
package co.welvatra.logic.telemetry;

import co.welvatra.logic.model.DeviceSettings;

public final class DeviceState {
    public CalibrationInfo calibrationInfo;
    public final DeviceSettings deviceSettings;
    public Double batteryLevel;
    public final String firmwareVersion;

    public DeviceState(CalibrationInfo calibrationInfo, DeviceSettings deviceSettings, Double batteryLevel, String firmwareVersion) {
        this.calibrationInfo = calibrationInfo;
        this.deviceSettings = deviceSettings;
        this.batteryLevel = batteryLevel;
        this.firmwareVersion = firmwareVersion;
    }

    public DeviceState(CalibrationInfo calibrationInfo, DeviceSettings deviceSettings) {
        // Battery level and firmware are left null.
        this(calibrationInfo, deviceSettings, null, null);
    }

    public DeviceState(DeviceState other) {
        // other.calibrationInfo must be non-null, because the CalibrationInfo copy constructor
        // reads its fields.
        this(new CalibrationInfo(other.calibrationInfo), new DeviceSettings(other.deviceSettings), other.batteryLevel, other.firmwareVersion);
    }

    @Override
    public String toString() {
        return "DeviceState{" +
                "calibrationInfo=" + calibrationInfo +
                ", deviceSettings=" + deviceSettings +
                ", batteryLevel=" + batteryLevel +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                '}';
    }
}
