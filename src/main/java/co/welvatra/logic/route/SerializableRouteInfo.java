/*
 * Builds a Serializable copy of an SKRouteInfo. It copies the mode value and route id, then
 * fetches the route's extended points from the SKRouteManager singleton and stores their
 * coordinates as GeoPoints in order. The SK constructor leaves estimatedTime, estimatedDistance
 * and advices at their defaults.
 */
package co.welvatra.logic.route;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.routing.SKExtendedRoutePosition;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteManager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public final class SerializableRouteInfo implements Serializable {
    public int routeId;
    public int mode;
    public double estimatedTime;
    public double estimatedDistance;
    public GeoPoint[] routePoints;
    public GeoPoint[] advices;

    /**
     * Leaves every field at its default, with null arrays, which toString prints as "null".
     */
    public SerializableRouteInfo() { }

    public SerializableRouteInfo(SKRouteInfo skRouteInfo) {
        mode = skRouteInfo.getMode().getValue();
        routeId = skRouteInfo.getRouteID();

        // Looks up the points by route id, so the route must still be known to SKRouteManager at
        // this point.
        final List<SKExtendedRoutePosition> routePoints = SKRouteManager.getInstance().getExtendedRoutePointsForRouteByUniqueId(skRouteInfo.getRouteID());
        // Sized to the list, so an empty route gives an empty array, not null.
        this.routePoints = new GeoPoint[routePoints.size()];
        for (int i = 0; i < routePoints.size(); i++) {
            SKExtendedRoutePosition skExtendedRoutePosition = routePoints.get(i);
            SKCoordinate coordinate = skExtendedRoutePosition.getCoordinate();
            this.routePoints[i] = new GeoPoint(coordinate.getLatitude(), coordinate.getLongitude());
        }
    }

    @Override
    public String toString() {
        return "SerializableRouteInfo{" +
                "routeId=" + routeId +
                ", mode=" + mode +
                ", estimatedTime=" + estimatedTime +
                ", estimatedDistance=" + estimatedDistance +
                ", routePoints=" + Arrays.toString(routePoints) +
                ", advices=" + Arrays.toString(advices) +
                '}';
    }
}
