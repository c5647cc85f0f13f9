package co.welvatra.logic.model;

import java.io.Serializable;

public final class FullAddress implements Serializable, Comparable
{

    public String label;
    public String address;
    public String addressShort;
    public double latitude;
    public double longitude;
    public boolean isFavourite;

    public String welvatraId;

    /** Address identifier */
    private String remoteId;
    /** User id */
    private String userId;
    /** Flag indicating if current address is part of recent search history */
    private boolean recentSearch;

    /** Default Natural order is used mainly for sorting an Address list by the following criteria:
     * 1. "Recent Search" addresses
     * 2. "Favourite" addresses
     * 3. "Non-Recent-Search" addresses
     * 4. "Non-Favourite" addresses */
    @Override
    public final int compareTo(Object other)
    {
        // The cast throws ClassCastException for anything but a FullAddress, and a null argument
        // throws NullPointerException. Only the two flags decide the order. When both are recent
        // searches they compare equal, and the favourite flag is never looked at.
        final FullAddress address1 = (FullAddress) other;

        if (recentSearch && !address1.recentSearch) // Recent > (Non-Recent, -)
        {
            return -1; // First
        }
        else if (recentSearch && address1.recentSearch) // Recent = Recent
        {
            return 0; // is Recent Search
        }
        else if (!recentSearch && address1.recentSearch) // Non-Recent < Recent
        {
            return 1; // Last
        }

        // non-recent search from now on

        if (isFavourite && !address1.isFavourite) // non-RS, Fav > non-RS, non-Fav
        {
            // Favourites rank first only when neither address is a recent search.
            return -1; // First
        }
        else if (!isFavourite && address1.isFavourite) //non-RS, non-Fav < non-RS, Fav
        {
            return 1; // Last
        }
        else if (isFavourite && address1.isFavourite) // non-RS, Fav = non-RS, Fav
        {
            return 0; // is Favourite
        }

        // Reached only when neither is a favourite, so such pairs tie.
        return 0;
    }

    @Override
    public final String toString()
    {
        // remoteId is printed under the key "id".
        return "Address{" +
                "id='" + remoteId + '\'' +
                ", userId='" + userId + '\'' +
                ", label='" + label + '\'' +
                ", address='" + address + '\'' +
                ", addressShort='" + addressShort + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", isFavourite=" + isFavourite +
                ", isRecentSearch=" + recentSearch +
                ", welvatraId='" + welvatraId + '\'' +
                '}';
    }
}
