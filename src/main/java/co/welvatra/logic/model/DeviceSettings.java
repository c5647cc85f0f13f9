/*
 * Holds one device's settings: three packed colour ints, nullable Integer levels and thresholds,
 * and an animation mode decoded from an int code; every field but animationType is final. The main
 * constructor maps the code to the enum, and the copy constructor turns the source's enum back
 * into its code and passes it through the same mapping. equals and hashCode compare the same
 * thirteen fields, and toString splits each colour into red, green and blue parts.
 */
package co.welvatra.logic.model;

import android.graphics.Color;

import java.util.Objects;

public final class DeviceSettings {

    /**
     * Each constant carries the int code the main constructor reads: 0 COMPASS, 1 TURN_ONLY, 2
     * BOTH.
     */
    public enum AnimationType {
        COMPASS(0),
        TURN_ONLY(1),
        BOTH(2);

        /**
         * Read only by the copy constructor, which hands it back to the main constructor's switch.
         */
        private final int code;

        private AnimationType(int code) {
            this.code = code;
        }
    }

    /**
     * Colours are packed ints; toString reads them with android.graphics.Color's red, green and
     * blue helpers, so alpha is never printed.
     */
    public final int turnColor;
    public final int errorColor;
    public final int compassColor;
    /**
     * Boxed fields may be null; equals compares them with Objects.equals, so two nulls count as
     * equal.
     */
    public final Integer brightnessLevel;
    public final Integer soundLevel;
    public final Integer turnSoonThreshold;
    public final Integer turnNowThreshold;
    public final Integer arrivingThreshold;
    public final Integer arrivedThreshold;
    public final Integer hearthBeatThreshold;

    public final Integer accellerometerThreshold;
    public final Integer piezoThreshold;

    /**
     * The only non-final field, and part of equals and hashCode, so changing it on an instance
     * held in a hash-based collection changes its hash.
     */
    public AnimationType animationType;

    /**
     * other and other.animationType must be non-null, since other.animationType.code is read; the
     * Integer objects are shared, not rebuilt.
     */
    public DeviceSettings(DeviceSettings other) {
        this(other.turnColor, other.errorColor, other.compassColor, other.brightnessLevel, other.soundLevel, other.turnSoonThreshold,
                other.turnNowThreshold, other.arrivingThreshold, other.arrivedThreshold, other.hearthBeatThreshold,
                other.animationType.code, other.accellerometerThreshold, other.piezoThreshold);
    }

    /**
     * animationType is unboxed by the switch, so null throws NullPointerException.
     */
    public DeviceSettings(
            int turnColor, int errorColor, int compassColor,
            Integer brightnessLevel, Integer soundLevel,
            Integer turnSoonThreshold, Integer turnNowThreshold, Integer arrivingThreshold, Integer arrivedThreshold,
            Integer hearthBeatThreshold,
            Integer animationType,
            Integer accellerometerThreshold, Integer piezoThreshold) {

        this.turnColor = turnColor;
        this.errorColor = errorColor;
        this.compassColor = compassColor;
        this.brightnessLevel = brightnessLevel;
        this.soundLevel = soundLevel;
        this.turnSoonThreshold = turnSoonThreshold;
        this.turnNowThreshold = turnNowThreshold;
        this.arrivingThreshold = arrivingThreshold;
        this.arrivedThreshold = arrivedThreshold;
        this.hearthBeatThreshold = hearthBeatThreshold;
        this.accellerometerThreshold = accellerometerThreshold;
        this.piezoThreshold = piezoThreshold;

        // Codes outside 0..2 match no case and there is no default, so animationType stays null;
        // for example 1 gives TURN_ONLY and 3 gives null.
        switch (animationType) {
            case 0:
                this.animationType = AnimationType.COMPASS;
                break;
            case 1:
                this.animationType = AnimationType.TURN_ONLY;
                break;
            case 2:
                this.animationType = AnimationType.BOTH;
                break;
        }
    }

    @Override
    public final String toString() {
        return "DeviceSettings{" +
                "turnColor=(r:" + Color.red(turnColor) +
                ",g:" + Color.green(turnColor) +
                ",b:" + Color.blue(turnColor) +
                "), errorColor=(r:" + Color.red(errorColor) +
                ",g:" + Color.green(errorColor) +
                ",b:" + Color.blue(errorColor) +
                "), compassColor=(r:" + Color.red(compassColor) +
                ",g:" + Color.green(compassColor) +
                ",b:" + Color.blue(compassColor) +
                "), brightnessLevel=" + brightnessLevel +
                ", soundLevel=" + soundLevel +
                ", turnSoonThreshold=" + turnSoonThreshold +
                ", turnNowThreshold=" + turnNowThreshold +
                ", arrivingThreshold=" + arrivingThreshold +
                ", arrivedThreshold=" + arrivedThreshold +
                ", hearthBeatThreshold=" + hearthBeatThreshold +
                ", animationType=" + animationType +
                ", accellerometerThreshold=" + accellerometerThreshold +
                ", piezoThreshold=" + piezoThreshold +
                '}';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceSettings that = (DeviceSettings) o;
        // Primitive colours compare with ==, the enum by identity, and boxed values with
        // Objects.equals.
        return turnColor == that.turnColor &&
                errorColor == that.errorColor &&
                compassColor == that.compassColor &&
                Objects.equals(brightnessLevel, that.brightnessLevel) &&
                Objects.equals(soundLevel, that.soundLevel) &&
                Objects.equals(turnSoonThreshold, that.turnSoonThreshold) &&
                Objects.equals(turnNowThreshold, that.turnNowThreshold) &&
                Objects.equals(arrivingThreshold, that.arrivingThreshold) &&
                Objects.equals(arrivedThreshold, that.arrivedThreshold) &&
                Objects.equals(hearthBeatThreshold, that.hearthBeatThreshold) &&
                animationType == that.animationType &&
                Objects.equals(accellerometerThreshold, that.accellerometerThreshold) &&
                Objects.equals(piezoThreshold, that.piezoThreshold);
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields equals compares, so equal settings hash alike; a new field
        // must be added to both.
        return Objects.hash(turnColor, errorColor, compassColor, brightnessLevel, soundLevel, turnSoonThreshold, turnNowThreshold,
                arrivingThreshold, arrivedThreshold, hearthBeatThreshold, animationType, accellerometerThreshold, piezoThreshold);
    }
}
