// Stand-in for the Skobbler SDK's SKRouteSettings (not served here): what SKRouteManager routes.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

import java.util.List;

public class SKRouteSettings {
    public enum SKRouteMode {
        /**
         * Both bicycle modes use 15 km/h and the same legs, so for the same alternative index they
         * give the same route and time, unlike the SDK, which picks different roads for them.
         */
        CAR_SHORTEST(0, 50), BICYCLE_FASTEST(4, 15), BICYCLE_QUIETEST(6, 15);

        private final int value;
        /** Travel speed in km/h, for the estimated time. */
        final double speed;

        SKRouteMode(int value, double speed) {
            this.value = value;
            this.speed = speed;
        }

        public int getValue() {
            return value;
        }

        /** Null for a value that names no mode. */
        public static SKRouteMode forInt(int value) {
            for (SKRouteMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return null;
        }
    }

    public enum SKRouteConnectionMode {
        HYBRID
    }

    SKCoordinate startCoordinate;
    SKCoordinate destinationCoordinate;
    List<SKViaPoint> viaPoints;
    int maximumReturnedRoutes = 1;
    SKRouteMode routeMode = SKRouteMode.BICYCLE_FASTEST;
    List<SKRouteAlternativeSettings> alternativeRouteModes;
    boolean requestExtendedPoints;
    boolean requestAdvices;

    public void setStartCoordinate(SKCoordinate startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public void setDestinationCoordinate(SKCoordinate destinationCoordinate) {
        this.destinationCoordinate = destinationCoordinate;
    }

    public void setViaPoints(List<SKViaPoint> viaPoints) {
        this.viaPoints = viaPoints;
    }

    public void setMaximumReturnedRoutes(int maximumReturnedRoutes) {
        this.maximumReturnedRoutes = maximumReturnedRoutes;
    }

    /** The stand-in's alternatives always differ from the main route, so none is filtered. */
    public void setFilterAlternatives(boolean filterAlternatives) { }

    public void setRouteMode(SKRouteMode routeMode) {
        this.routeMode = routeMode;
    }

    public SKRouteMode getRouteMode() {
        return routeMode;
    }

    /** There is no map to show the route on. */
    public void setRouteExposed(boolean routeExposed) { }

    public void setRequestExtendedPoints(boolean requestExtendedPoints) {
        this.requestExtendedPoints = requestExtendedPoints;
    }

    public void setRequestAdvices(boolean requestAdvices) {
        this.requestAdvices = requestAdvices;
    }

    /** Straight legs have no slopes. */
    public void setUseRoadSlopes(boolean useRoadSlopes) { }

    /** The stand-in routes in process whatever the connection mode. */
    public void setRouteConnectionMode(SKRouteConnectionMode routeConnectionMode) { }

    public void setAlternativeRouteModes(List<SKRouteAlternativeSettings> alternativeRouteModes) {
        this.alternativeRouteModes = alternativeRouteModes;
    }

    /** Straight legs have nothing to avoid (see SKRouteRestrictions). */
    public void setRouteRestrictions(SKRouteRestrictions routeRestrictions) { }
}
