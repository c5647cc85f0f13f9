/*
 * Records a marker tied to a journey: creation time, location, a delta value and the owning
 * JourneyData are fixed at construction, while type, description and marker id stay mutable.
 * findByMarkerId looks a ring up by marker id in a list.
 */
package co.welvatra.logic.model;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class Ring
{

    public enum RingType
    {
        UNKNOWN,
        OTHER,
        HAZARD,
        LORRIES,
        POTHOLE,
        PEDESTRIAN,
        ROADBLOCK
    }

    // Ring Local model
    // ==========================
    private final Date timestamp;

    public final Address location;
    public final double delta;

    private final JourneyData journey;
    // ==========================

    // ring meta
    // ===========================
    private String parseId;

    public RingType type;
    public String otherDescription;
    public String markerId;
    private String welvatraId;
    // ===========================

    public Ring(JourneyData journey, double delta, Address address)
    {
        timestamp = new Date();
        // Every ring starts as UNKNOWN until type is reassigned.
        type = RingType.UNKNOWN;
        welvatraId = UUID.randomUUID().toString().toUpperCase();

        this.journey = journey;
        this.location = address;
        this.delta = delta;
    }

    /**
     * Linear scan returning the first ring whose markerId equals the argument, or null when none
     * match or the list is empty. markerId must be non-null since equals is called on it; rings
     * with a null markerId never match. Example: ids a, b, a searched for a yields the first ring.
     */
    public static Ring findByMarkerId(List<Ring> rings, String markerId)
    {
        for (Ring ring : rings)
        {
            if (markerId.equals(ring.markerId))
            {
                return ring;
            }
        }

        return null;
    }

    @Override
    public final String toString()
    {
        // Prints only the journey's welvatraId, because JourneyData.rings can hold this ring and
        // printing the whole journey would loop. journey must be non-null here.
        return "Ring{" +
                "timestamp=" + timestamp +
                ", location=" + location +
                ", delta=" + delta +
                ", journey='" + journey.welvatraId + '\'' +
                ", parseId='" + parseId + '\'' +
                ", type=" + type +
                ", otherDescription='" + otherDescription + '\'' +
                ", markerId='" + markerId + '\'' +
                ", welvatraId='" + welvatraId + '\'' +
                '}';
    }
}
