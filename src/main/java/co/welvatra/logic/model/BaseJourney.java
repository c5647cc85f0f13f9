/*
 * Serializable base record for a journey: origin and destination addresses, parked bike location,
 * start and finish times, start and end addresses, and a random UUID string identifier; toString
 * prints every field.
 */
package co.welvatra.logic.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class BaseJourney implements Serializable {

    public FullAddress addressFrom;
    public FullAddress addressTo;

    private FullAddress parkedBikeLocation;

    private Date started;
    private Date finished;

    private FullAddress addressStart;
    private FullAddress addressEnd;

    /**
     * Each new instance draws its own id; Java deserialization restores the stored id instead.
     */
    public String welvatraId = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return "BaseJourney{" +
                "addressFrom=" + addressFrom +
                ", addressTo=" + addressTo +
                ", welvatraId='" + welvatraId + '\'' +
                ", parkedBikeLocation=" + parkedBikeLocation +
                ", started=" + started +
                ", finished=" + finished +
                ", addressStart=" + addressStart +
                ", addressEnd=" + addressEnd +
                '}';
    }
}
