// Stand-in for the Skobbler SDK's SKCoordinate (not served here): a latitude/longitude pair.
package com.skobbler.ngx;

public class SKCoordinate {
    private final double latitude;
    private final double longitude;

    public SKCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "SKCoordinate{" + latitude + ", " + longitude + "}";
    }
}
