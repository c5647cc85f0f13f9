// Stand-in for the Skobbler SDK's SKRouteAdvice (not served here): a turn or arrival point.
package com.skobbler.ngx.routing;

import com.skobbler.ngx.SKCoordinate;

public class SKRouteAdvice {
    private final SKCoordinate advicePosition;

    SKRouteAdvice(SKCoordinate advicePosition) {
        this.advicePosition = advicePosition;
    }

    public SKCoordinate getAdvicePosition() {
        return advicePosition;
    }
}
