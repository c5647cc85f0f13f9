// Stand-in for the Skobbler SDK's SKRouteAlternativeSettings (not served here).
package com.skobbler.ngx.routing;

public class SKRouteAlternativeSettings {
    final SKRouteSettings.SKRouteMode routeMode;

    public SKRouteAlternativeSettings(SKRouteSettings.SKRouteMode routeMode) {
        this.routeMode = routeMode;
    }
}
