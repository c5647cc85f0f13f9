/*
 * Stores immutable x/y/z offsets with two kinds of equality. equals and hashCode compare the exact
 * doubles. isSameAs compares the values after toHundredths truncation, so offsets 0.121 and 0.129
 * are the same (both give 12) but not equal. describeIntegers prints that truncated form.
 */
package co.welvatra.logic.telemetry;

public final class CalibrationInfo {
    public final double xOffset;
    public final double yOffset;
    public final double zOffset;

    public CalibrationInfo(double xOffset, double yOffset, double zOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.zOffset = zOffset;
    }

    /**
     * Copies the three values; a null argument fails on the first field read.
     */
    public CalibrationInfo(CalibrationInfo calibrationInfo) {
        this(calibrationInfo.xOffset, calibrationInfo.yOffset, calibrationInfo.zOffset);
    }

    public int getXHundredths() {
        return toHundredths(xOffset);
    }

    public int getYHundredths() {
        return toHundredths(yOffset);
    }

    public int getZHundredths() {
        return toHundredths(zOffset);
    }

    /**
     * Multiplies by 100 and truncates toward zero, so 0.129 gives 12 and -0.129 gives -12. The
     * product first moves a millionth away from zero, so 0.29, whose product is 28.999..., gives
     * 29. NaN casts to 0, and values past the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
     */
    private static int toHundredths(Double d) {
        // The parameter is boxed, so the primitive offsets arrive auto-boxed and never null; a
        // null argument would count as 0.
        double hundredths = (d == null ? 0 : d) * 100;
        return (int) (hundredths + Math.copySign(1e-6, hundredths));
    }

    // compares the values truncated to hundredths
    public boolean isSameAs(CalibrationInfo other) {
        // other must be non-null. For example, x offsets 0.30 and 0.304 both give 30 and compare
        // equal here.
        return Integer.compare(other.getXHundredths(), getXHundredths()) == 0
                && Integer.compare(other.getYHundredths(), getYHundredths()) == 0
                && Integer.compare(other.getZHundredths(), getZHundredths()) == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CalibrationInfo that = (CalibrationInfo) o;

        if (Double.compare(that.xOffset, xOffset) != 0) return false;
        if (Double.compare(that.yOffset, yOffset) != 0) return false;
        //noinspection RedundantIfStatement
        if (Double.compare(that.zOffset, zOffset) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(xOffset);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(yOffset);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(zOffset);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "CalibrationInfo{" +
                "xm=" + xOffset +
                ", ym=" + yOffset +
                ", zm=" + zOffset +
                '}';
    }

    /**
     * Shows the hundredths used by isSameAs, for example 0.129 prints as 12.
     */
    public String describeIntegers() {
        return "CalibrationInfo with integers {" +
                "xm=" + getXHundredths() +
                ", ym=" + getYHundredths() +
                ", zm=" + getZHundredths() +
                '}';
    }
}
