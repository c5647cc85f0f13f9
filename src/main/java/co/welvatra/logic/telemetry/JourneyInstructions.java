/*
 * Builds the three angle/magnitude pairs sent as journey instructions. The fromValues factory
 * always sets offtrack to false.
 */
package co.welvatra.logic.telemetry;

import co.welvatra.logic.journey.GeodesicMath;

import java.util.List;

public final class JourneyInstructions {
    public final boolean offtrack;
    public final Integer x;
    public final Integer dx;
    public final Integer y;
    public final Integer dy;
    public final Integer z;
    public final Integer dz;

    public JourneyInstructions(boolean offtrack, Integer x, Integer dx, Integer y, Integer dy, Integer z, Integer dz) {
        this.offtrack = offtrack;
        this.x = x;
        this.dx = dx;
        this.y = y;
        this.dy = dy;
        this.z = z;
        this.dz = dz;
    }

    // values come in (angle, magnitude) pairs; angles are moved into [0, 360), magnitudes capped at 999
    public static JourneyInstructions fromValues(List<Double> values) {
        // Needs at least two values; lists of size 2, 4 or 6 and more fill the pairs, while size 3
        // or 5 throws IndexOutOfBoundsException. A missing pair becomes angle 0 and magnitude 999.
        // Angles are truncated by intValue. For example, [-90.5, 1500] gives x = 269 (-90.5 + 360
        // = 269.5), dx = 999, y = 0, dy = 999. Negative magnitudes pass through uncapped.
        JourneyInstructions result = new JourneyInstructions(false,
                GeodesicMath.normalizeDegrees(values.get(0) % 360).intValue(),
                Math.min(values.get(1).intValue(), 999),
                values.size() > 2 ? GeodesicMath.normalizeDegrees(values.get(2) % 360).intValue() : 0,
                values.size() > 2 ? Math.min(values.get(3).intValue(), 999) : 999,
                values.size() > 4 ? GeodesicMath.normalizeDegrees(values.get(4) % 360).intValue() : 0,
                values.size() > 4 ? Math.min(values.get(5).intValue(), 999) : 999
        );
        return result;
    }

    @Override
    public String toString() {
        return "JourneyInstructions{" +
                "offtrack=" + offtrack +
                ", x=" + x +
                ", dx=" + dx +
                ", y=" + y +
                ", dy=" + dy +
                ", z=" + z +
                ", dz=" + dz +
                '}';
    }
}
