/*
 * Extends BaseJourney with route-tracking state: a name, remaining and estimated time and
 * distance, calculated routes with one active route, via points, shocks, off-track points, rings,
 * a user id and reroute links in both directions. It adds only toString, which prints its own
 * fields and then appends BaseJourney's form.
 */
package co.welvatra.logic.model;

import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

public final class Journey extends BaseJourney implements Serializable
{

    public String name;

    private String parseId;

    private Date lastStarted;

    private double remainingTime;
    private double remainingDistance;
    private double estimatedTime;
    private double estimatedDistance;

    public List<SerializableRouteInfo> calculatedRoutes;
    private SerializableRouteInfo activeRoute;

    public Set<GeoPoint> viaPoints;

    private List<Shock> shocks;

    /**
     * Printed in full by toString; each entry shows its own reroutedFrom only as an id.
     */
    private List<Journey> rerouted;
    private List<GeoPoint> offtracks;
    /**
     * toString prints only reroutedFrom's welvatraId. This stops a back-reference from printing its
     * whole chain of journeys.
     */
    private Journey reroutedFrom;

    /**
     * Defaults to an empty string rather than null, so toString prints userId=''.
     */
    private String userId = "";

    private List<Ring> rings;

    @Override
    public final String toString()
    {
        // Lists print through their own toString, so every route, shock and ring is expanded.
        return "Journey{" +
                "name='" + name + '\'' +
                ", parseId='" + parseId + '\'' +
                ", lastStarted=" + lastStarted +
                ", remainingTime=" + remainingTime +
                ", remainingDistance=" + remainingDistance +
                ", estimatedTime=" + estimatedTime +
                ", estimatedDistance=" + estimatedDistance +
                ", calculatedRoutes=" + calculatedRoutes +
                ", activeRoute=" + activeRoute +
                ", shocks=" + shocks +
                ", rerouted=" + rerouted +
                ", offtracks=" + offtracks +
                ", reroutedFromId=" + (reroutedFrom != null ? reroutedFrom.welvatraId : "") +
                ", userId='" + userId + '\'' +
                ", rings=" + rings +
                ", viaPoints=" + viaPoints +
                "} " + super.toString();
    }
}
