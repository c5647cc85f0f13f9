/*
 * Holds the result of GeodesicMath.computeIntercept for a point against segment A-B: the raw
 * perpendicular foot (projected), the point actually used (nearest), whether the foot lay inside
 * the segment, the distance to the used point, and that point's distances to A and B.
 */
package co.welvatra.logic.journey;

import co.welvatra.logic.route.GeoPoint;

public final class GeoInterceptInfo {
    GeoPoint projected;
    GeoPoint nearest;
    private boolean intercepts;
    final double distance;
    double distanceNearestToSeg1;
    private double distanceNearestToSeg2;

    public GeoInterceptInfo(GeoPoint projected, GeoPoint nearest, boolean intercepts, double distance, double distanceNearestToSeg1, double distanceNearestToSeg2) {
        this.projected = projected;
        this.nearest = nearest;
        this.intercepts = intercepts;
        this.distance = distance;
        this.distanceNearestToSeg1 = distanceNearestToSeg1;
        this.distanceNearestToSeg2 = distanceNearestToSeg2;
    }
    /**
     * Leaves distance at Double.MAX_VALUE, larger than any finite distance, and the other fields
     * at null, false and 0.
     */
    public GeoInterceptInfo() {
        distance = Double.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "GeoInterceptInfo{" +
                "projected=" + projected +
                ", nearest=" + nearest +
                ", intercepts=" + intercepts +
                ", distance=" + distance +
                ", distanceNearestToSeg1=" + distanceNearestToSeg1 +
                ", distanceNearestToSeg2=" + distanceNearestToSeg2 +
                '}';
    }
}
