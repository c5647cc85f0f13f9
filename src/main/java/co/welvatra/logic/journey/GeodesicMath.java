package co.welvatra.logic.journey;

import co.welvatra.logic.route.GeoPoint;

public final class GeodesicMath {
    private static final net.sf.geographiclib.Geodesic geodesic = net.sf.geographiclib.Geodesic.WGS84;

    /**
     * Degrees to radians; dividing by it converts back.
     */
    private static final double DEG_TO_RAD = 0.017453292519943295;
    /**
     * Equatorial radius in metres; the arc lengths below use the same unit.
     */
    private static final double EARTH_RADIUS = 6.378137E06;

    public static Double normalizeDegrees(double degrees) {
        // Adds 360 once, and only for negative input: -30 becomes 330. Non-negative input is
        // returned unchanged.
        return degrees < 0 ? degrees + 360 : degrees;
    }

    static GeoPoint directPoint(GeoPoint source, GeoPoint toward) {
        net.sf.geographiclib.GeodesicLine invRes = inverseGeodesic(source, toward);
        net.sf.geographiclib.GeodesicLine dirRes = geodesic.Line(source.latitude, source.longitude, invRes.Azimuth());
        // When dirRes is not initialised both coordinates are NaN, so callers must test for NaN
        // rather than null.
        return new GeoPoint(dirRes.Latitude(), dirRes.Longitude());
    }

    static net.sf.geographiclib.GeodesicLine inverseGeodesic(GeoPoint pt1, GeoPoint pt2) {
        return geodesic.InverseLine(pt1.latitude, pt1.longitude, pt2.latitude, pt2.longitude);
    }

    static double azimuthBetween(GeoPoint pt1, GeoPoint pt2) {
        return inverseGeodesic(pt1, pt2).Azimuth();
    }

    public static double distanceBetween(GeoPoint pt1, GeoPoint pt2) {
        net.sf.geographiclib.GeodesicLine invRes = inverseGeodesic(pt1, pt2);
        return invRes.Distance();
    }

    /// given a point C and a line segment A-B, compute the perpendicular foot on that line and the distance from it
    static GeoInterceptInfo computeIntercept(GeoPoint C, GeoPoint A, GeoPoint B) {
        // start from the mid point of A and B, longitude wrapped into [-pi, pi)
        double lonA = A.longitude * DEG_TO_RAD;
        double deltaLon = B.longitude * DEG_TO_RAD - lonA;
        // Adding 3π, taking the remainder by 2π and subtracting π wraps the longitude: a sum of
        // 3.5 rad gives -2.78 rad. Latitude is a plain average.
        GeoPoint P1 = new GeoPoint(
                (A.latitude + B.latitude) / 2,
                ((lonA + Math.atan2(Math.sin(deltaLon), Math.cos(deltaLon) + 1) + 3 * Math.PI) % (2 * Math.PI) - Math.PI
        ) / DEG_TO_RAD);

        // All ten passes always run, and each one recentres the plane on the latest foot P1. A
        // failed projection, or an inner loop that never converges, returns null.
        for (int i = 0; i < 10; i++) {
            // STEP 1: project A, B and C onto a plane around P1

            Coordinate a = toPlanarVector(P1, A);
            if (a == null) return null;
            Coordinate b = toPlanarVector(P1, B);
            if (b == null) return null;
            Coordinate c = toPlanarVector(P1, C);
            if (c == null) return null;

            // Line through the projected A and B in homogeneous form. If A and B project to the
            // same point, the line is all zeros and the results become NaN.
            HomogeneousLine plane = crossProduct(new HomogeneousLine(a.x, a.y, 1), new HomogeneousLine(b.x, b.y, 1), false);
            // Perpendicular to that line through c: its normal (b, -a) is orthogonal to (a, b),
            // and c satisfies it by construction.
            HomogeneousLine orthogPlane = new HomogeneousLine(plane.b, -plane.a, plane.a * c.y - plane.b * c.x);

            // the foot of the perpendicular from C on AB
            HomogeneousLine line = crossProduct(plane, orthogPlane, true);

            double ca = line.a, cb = line.b;
            double eps = Math.sqrt(net.sf.geographiclib.GeoMath.epsilon) * 0.01;

            // Inverts toPlanarVector's (r·sinθ, r·cosθ) form: atan2(ca, cb) returns θ, here in
            // degrees.
            double bearing = Math.atan2(ca, cb) / DEG_TO_RAD;
            double temp = net.sf.geographiclib.GeoMath.hypot(ca, cb);
            // When temp is far below EARTH_RADIUS this is almost temp; 1000 gives about 1000.
            double arclength = Math.atan(temp / EARTH_RADIUS) * EARTH_RADIUS;

            boolean bb = (temp <= EARTH_RADIUS);
            // Past the radius the reciprocal is kept, and the other form of the adjustment below
            // applies.
            if (!bb) temp = 1 / temp;

            // STEP 2: walk from P1 towards the foot, refining the arc length until the step is small enough
            net.sf.geographiclib.GeodesicLine direct = new net.sf.geographiclib.GeodesicLine(geodesic, P1.latitude, P1.longitude, bearing);
            int converged = 0;
            net.sf.geographiclib.GeodesicData output = null;
            for (int numi = 10; numi > 0; numi--) {
                output = direct.Position(false, arclength, net.sf.geographiclib.GeodesicMask.LATITUDE | net.sf.geographiclib.GeodesicMask.LONGITUDE | net.sf.geographiclib.GeodesicMask.AZIMUTH | net.sf.geographiclib.GeodesicMask.REDUCEDLENGTH | net.sf.geographiclib.GeodesicMask.GEODESICSCALE);
                // The break comes after direct.Position, so output reflects the last adjusted arclength
                // when P1 is read from it.
                if (converged > 0)
                    break;
                double adj;
                if (bb) {
                    adj = (output.m12 / output.M12 - temp) * output.M12 * output.M12;
                }
                else {
                    adj = (temp - output.M12 / output.m12) * output.m12 * output.m12;
                }
                arclength -= adj;

                // Convergence means the step has dropped below eps * EARTH_RADIUS metres.
                if (Math.abs(adj) < eps * EARTH_RADIUS) converged++;
            }

            P1 = converged > 0 ? new GeoPoint(output.lat2, output.lon2) : null;

            if (P1 == null) return null;
        }

        // STEP 3: use the foot if it lies within [A,B], otherwise the nearer end point
        double AB = distanceBetween(A, P1), BA = distanceBetween(B, P1);
        double AB_0 = distanceBetween(A, B);
        boolean intercepts;
        double interceptDistance;
        GeoPoint realProjection = P1;

        if (AB > AB_0 || BA > AB_0) { // P is outside [A,B]
            if (AB < BA) { // P is closer to A: return d(A -> C)
                intercepts = false; realProjection = A;
                interceptDistance = distanceBetween(C, A);
            }
            else { // P is closer to B: return d(B -> C)
                intercepts = false; realProjection = B;
                interceptDistance = distanceBetween(C, B);
            }
        }
        else { // return point
            intercepts = true;
            interceptDistance = distanceBetween(C, P1);
        }

        // The Seg1 and Seg2 distances are measured from the chosen point, so when nearest is A the
        // first is from A to itself.
        return new GeoInterceptInfo(P1, realProjection, intercepts, interceptDistance, distanceBetween(realProjection, A), distanceBetween(realProjection, B));
    }

    private static Coordinate toPlanarVector(GeoPoint A, GeoPoint B) {
        net.sf.geographiclib.GeodesicData res = geodesic.Inverse(A.latitude, A.longitude, B.latitude, B.longitude, 12800);
        // Returns null when res.M12 is not positive, which also keeps the division below away from
        // zero.
        if (res.M12 <= 0) return null;
        double ratio = res.m12 / res.M12;
        double azimuthR = res.azi1 * DEG_TO_RAD;
        return new Coordinate(ratio * Math.sin(azimuthR), ratio * Math.cos(azimuthR));
    }

    /** Cross product of two homogeneous lines, optionally scaled so that c == 1. */
    private static HomogeneousLine crossProduct(HomogeneousLine a, HomogeneousLine b, boolean normalize) {
        // Homogeneous cross product: two points give the line through them, and two lines give
        // their intersection.
        HomogeneousLine ret = new HomogeneousLine(a.b * b.c - a.c * b.b, a.c * b.a - a.a * b.c, a.a * b.b - a.b * b.a);
        if (normalize) {
            // Scaling to c == 1 turns a and b into plain planar coordinates. Parallel lines have c
            // == 0 and give infinities or NaN.
            ret.a /= ret.c; ret.b /= ret.c; ret.c = 1;
        }
        return ret;
    }

}
