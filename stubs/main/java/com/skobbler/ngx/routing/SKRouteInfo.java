// Stand-in for the Skobbler SDK's SKRouteInfo (not served here): one calculated route.
package com.skobbler.ngx.routing;

public class SKRouteInfo {
    private final int routeID;
    private final SKRouteSettings.SKRouteMode mode;
    /**
     * No getters for distance or time here, unlike the SDK.
     */
    private final int distance;
    private final int estimatedTime;

    SKRouteInfo(int routeID, SKRouteSettings.SKRouteMode mode, int distance, int estimatedTime) {
        this.routeID = routeID;
        this.mode = mode;
        this.distance = distance;
        this.estimatedTime = estimatedTime;
    }

    public int getRouteID() {
        return routeID;
    }

    public SKRouteSettings.SKRouteMode getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "SKRouteInfo{routeID=" + routeID + ", mode=" + mode + ", distance=" + distance
                + " m, estimatedTime=" + estimatedTime + " s}";
    }
}
