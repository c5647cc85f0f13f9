/*
 * Address subtype stamped with the time it was last used; each constructor leaves isRecentSearch
 * true.
 */
package co.welvatra.logic.model;

import java.util.Date;

public class RecentSearchAddress extends Address
{

    public Date lastUsed;

    /**
     * lastUsed stays null with this constructor.
     */
    public RecentSearchAddress()
    {
        isRecentSearch = true;
    }

    // raw source constructor
    public RecentSearchAddress(String address, String addressShort, double latitude, double longitude, String welvatraId, Date lastUsed)
    {
        // lastUsed is stored as given and may be null; it is a shared Date reference, not a copy.
        super(address, addressShort, latitude, longitude, welvatraId);
        this.lastUsed = lastUsed;
        isRecentSearch = true;
    }

    // Helper conversion constructor
    public RecentSearchAddress(Address source)
    {
        // Keeps the source's welvatraId and stamps lastUsed with the current time.
        this(source.address, source.addressShort, source.latitude, source.longitude, source.welvatraId, new Date());
        isRecentSearch = true;
    }

    @Override
    public String toString()
    {
        // Prints lastUsed, then Address's own form.
        return "RecentSearchAddress{" +
                "lastUsed=" + lastUsed +
                "} " + super.toString();
    }
}
