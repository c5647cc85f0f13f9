/*
 * Holds a mutable latitude/longitude pair in degrees, converts it to a Maps LatLng, and gives it
 * value equality. Because the fields are public, a point must not be changed while it is a key in
 * a hash-based collection.
 */
package co.welvatra.logic.route;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public final class GeoPoint implements Serializable {
    public double latitude;
    public double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GeoPoint geoPoint = (GeoPoint) o;

        // Double.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 distinct, which matches
        // the bit patterns used in hashCode.
        if (Double.compare(geoPoint.latitude, latitude) != 0) return false;
        //noinspection RedundantIfStatement
        if (Double.compare(geoPoint.longitude, longitude) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(latitude);
        // Folds the 64-bit pattern into an int by XOR-ing its high and low halves.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "<" + latitude + "," + longitude + ">";
    }
}
