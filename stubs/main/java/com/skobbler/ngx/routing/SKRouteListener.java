// Stand-in for the Skobbler SDK's SKRouteListener (not served here).
package com.skobbler.ngx.routing;

public interface SKRouteListener {
    /**
     * Only three error codes here; the SDK defines more.
     */
    enum SKRoutingErrorCode {
        SAME_START_AND_DESTINATION, INVALID_START, INVALID_DESTINATION
    }

    void onRouteCalculationCompleted(SKRouteInfo routeInfo);

    void onRouteCalculationFailed(SKRoutingErrorCode errorCode);

    void onAllRoutesCompleted();

    void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer jsonAnswer);

    void onOnlineRouteComputationHanging(int status);
}
