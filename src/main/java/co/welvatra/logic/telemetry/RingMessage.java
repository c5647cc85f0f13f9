/*
 * Immutable wrapper for a single delta value, printed by toString.
 */
package co.welvatra.logic.telemetry;

public final class RingMessage {
    public final double delta;

    public RingMessage(double delta) {
        this.delta = delta;
    }

    @Override
    public String toString() {
        return "RingMessage{" +
                "delta=" + delta +
                '}';
    }
}
