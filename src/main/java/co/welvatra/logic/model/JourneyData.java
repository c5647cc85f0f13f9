/*
 * Serializable journey record with every field public: route progress, calculated and active
 * routes, via points, shocks, rings, reroute links, Address endpoints, timestamps and an uppercase
 * UUID welvatraId drawn per new instance. toString keeps output short by printing calculatedRoutes
 * as a count, activeRoute as its routeId and reroutedFrom as its id, and jsonFileName derives a
 * file name from welvatraId.
 */
package co.welvatra.logic.model;

import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class JourneyData implements Serializable
{

    public String label;

    public Date lastStarted;

    /**
     * These doubles start at 0.0; this class fixes no unit for them.
     */
    public double remainingTime;
    public double remainingDistance;
    public double estimatedTime;
    public double estimatedDistance;

    public List<SerializableRouteInfo> calculatedRoutes;
    public SerializableRouteInfo activeRoute;

    public Set<GeoPoint> viaPoints;

    // ROUTE CALC MAINTENANCE
    // =============================
    public List<Shock> shocks;

    /**
     * toString prints these nested journeys in full, each showing its own reroutedFrom only as an
     * id.
     */
    public List<JourneyData> rerouted;
    public List<GeoPoint> offtracks;
    /**
     * Only its welvatraId is printed, so a rerouted chain is not printed in full.
     */
    public JourneyData reroutedFrom;
    // =============================

    public String userId;

    public List<Ring> rings;

    // Address models
    // ======================
    public Address addressFrom;
    public Address addressTo;
    // ======================

    public String welvatraId = UUID.randomUUID().toString().toUpperCase();

    /**
     * These addresses are Address, not the FullAddress used by BaseJourney.
     */
    public Address parkedBikeLocation;

    // Journey Timestamps
    public Date started;
    public Date finished;

    public Address addressStart;
    public Address addressEnd;

    @Override
    public final String toString()
    {
        // Shocks and rings refer back to this journey but print only its welvatraId, so printing
        // them here does not loop; the prefix reads Journey, not JourneyData.
        return "Journey{" +
                "label='" + label + '\'' +
                ", lastStarted=" + lastStarted +
                ", remainingTime=" + remainingTime +
                ", remainingDistance=" + remainingDistance +
                ", estimatedTime=" + estimatedTime +
                ", estimatedDistance=" + estimatedDistance +
                ", calculatedRoutes=" + (calculatedRoutes != null ? calculatedRoutes.size() : "null") +
                ", activeRoute=" + (activeRoute != null ? activeRoute.routeId : 0) +
                ", shocks=" + shocks +
                ", rerouted=" + rerouted +
                ", offtracks=" + offtracks +
                ", reroutedFromId=" + (reroutedFrom != null ? reroutedFrom.welvatraId : "") +
                ", userId='" + userId + '\'' +
                ", rings=" + rings +
                ", viaPoints=" + viaPoints +
                ", addressFrom=" + addressFrom +
                ", addressTo=" + addressTo +
                ", welvatraId='" + welvatraId + '\'' +
                ", parkedBikeLocation=" + parkedBikeLocation +
                ", started=" + started +
                ", finished=" + finished +
                ", addressStart=" + addressStart +
                ", addressEnd=" + addressEnd +
                "} ";
    }

    /**
     * Appends .json to the id, e.g. "AB12" gives "AB12.json"; a null welvatraId gives "null.json"
     * through string concatenation.
     */
    public final String jsonFileName()
    {
        return welvatraId + ".json";
    }
}
