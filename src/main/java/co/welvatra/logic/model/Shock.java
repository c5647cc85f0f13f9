/*
 * Records one shock reading against a journey: x, y and z deltas, pitch, roll and a location, all
 * fixed at construction along with the owning JourneyData. The constructor also stamps a creation
 * time and a random uppercase id; every field is private, so toString is the only view this class
 * gives of them.
 */
package co.welvatra.logic.model;

import java.util.Date;
import java.util.UUID;

public final class Shock {

    private String parseId;
    private String welvatraId;

    private final Date timestamp;

    private final double deltaX;
    private final double deltaY;
    private final double deltaZ;

    private final double pitch;
    private final double roll;

    private final Address location;

    private final JourneyData journey;

    public Shock(double deltaX, double deltaY, double deltaZ, double pitch, double roll, Address location, JourneyData journey) {

        welvatraId = UUID.randomUUID().toString().toUpperCase();
        // The time is taken when the object is built, not passed in with the reading.
        timestamp = new Date();

        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaZ = deltaZ;

        this.pitch = pitch;
        this.roll = roll;

        this.location = location;
        this.journey = journey;
    }

    @Override
    public final String toString()
    {
        // Prints only the journey's welvatraId, because JourneyData.shocks can hold this shock and
        // printing the whole journey would loop. journey must be non-null here.
        return "Shock{" +
                "timestamp=" + timestamp +
                ", deltaX=" + deltaX +
                ", deltaY=" + deltaY +
                ", deltaZ=" + deltaZ +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", location=" + location +
                ", journeyId='" + journey.welvatraId + '\'' +
                ", parseId='" + parseId + '\'' +
                ", welvatraId='" + welvatraId + '\'' +
                '}';
    }
}
