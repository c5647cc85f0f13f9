// Stand-in for the Skobbler SDK's SKRouteRestrictions (not served here). The stand-in router draws
// straight legs, so there are no ferries, highways, tolls or carry/walk sections to avoid.
package com.skobbler.ngx.routing;

public class SKRouteRestrictions {
    public void setFerriesAvoided(boolean avoided) { }

    public void setHighWaysAvoided(boolean avoided) { }

    public void setTollRoadsAvoided(boolean avoided) { }

    public void setBicycleCarryAvoided(boolean avoided) { }

    public void setBicycleWalkAvoided(boolean avoided) { }
}
