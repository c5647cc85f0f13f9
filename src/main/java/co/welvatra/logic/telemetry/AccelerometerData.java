/*
 * Stores an immutable triple of axis deltas with value equality.
 */
package co.welvatra.logic.telemetry;

public final class AccelerometerData {
    public final double deltaX;
    public final double deltaY;
    public final double deltaZ;

    public AccelerometerData(double deltaX, double deltaY, double deltaZ) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaZ = deltaZ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccelerometerData that = (AccelerometerData) o;

        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, so equals agrees with
        // hashCode.
        if (Double.compare(that.deltaX, deltaX) != 0) return false;
        if (Double.compare(that.deltaY, deltaY) != 0) return false;
        //noinspection RedundantIfStatement
        if (Double.compare(that.deltaZ, deltaZ) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Each double's 64-bit pattern is folded by XOR of its two halves, and the three results
        // are combined with the usual multiplier of 31.
        temp = Double.doubleToLongBits(deltaX);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(deltaY);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(deltaZ);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }


    @Override
    public String toString() {
        return "AccelerometerData{" +
                "deltaX=" + deltaX +
                ", deltaY=" + deltaY +
                ", deltaZ=" + deltaZ +
                '}';
    }
}
