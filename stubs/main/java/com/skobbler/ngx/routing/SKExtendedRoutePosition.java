// Stand-in for the Skobbler SDK's SKExtendedRoutePosition (not served here): one route point.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

public class SKExtendedRoutePosition {
    private final SKCoordinate coordinate;

    SKExtendedRoutePosition(SKCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public SKCoordinate getCoordinate() {
        return coordinate;
    }
}
