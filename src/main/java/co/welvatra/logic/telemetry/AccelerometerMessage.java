/*
 * Pairs an accelerometer reading with pitch and roll. There is no equals override, so two messages
 * are equal only if they are the same object.
 */
package co.welvatra.logic.telemetry;

public final class AccelerometerMessage {
    public final AccelerometerData data;
    public final double pitch;
    public final double roll;

    public AccelerometerMessage(AccelerometerData data, double pitch, double roll) {
        this.data = data;
        this.pitch = pitch;
        this.roll = roll;
    }

    @Override
    public String toString() {
        return "AccelerometerMessage{" +
                "data=" + data +
                ", pitch=" + pitch +
                ", roll=" + roll +
                '}';
    }
}
