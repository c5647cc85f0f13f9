/*
 * Location record mapped to and from Firestore, with two ordering flags kept out of stored
 * documents. compareTo puts recent searches first, then favourites, then the rest. Pairs within a
 * group compare equal, so a stable sort such as Collections.sort keeps their original order. The
 * private constructor turns null texts into empty strings, while the no-arg constructor leaves
 * them null.
 */
package co.welvatra.logic.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.firestore.Exclude;

import java.io.Serializable;
import java.util.UUID;

/**
 * The raw Comparable means compareTo takes Object and casts it, so any other type in a sorted list
 * fails at run time.
 */
public class Address implements Serializable, Comparable
{
    public String address;
    public String addressShort;
    public double latitude;
    public double longitude;
    /**
     * Both flags default to false and are protected, so only this package and subclasses set them;
     * with both false an address sorts last.
     */
    @Exclude protected boolean isFavourite = false;
    @Exclude protected boolean isRecentSearch = false;

    /**
     * Every instance gets a fresh uppercase random UUID, including one built through the no-arg
     * constructor. The five-argument constructor overwrites it with whatever it is given, null
     * included.
     */
    public String welvatraId = UUID.randomUUID().toString().toUpperCase();

    /** Default Natural order is used mainly for sorting an Address list by the following criteria:
     * 1. "Recent Search" addresses
     * 2. "Favourite" addresses
     * 3. "Non-Recent-Search" addresses
     * 4. "Non-Favourite" addresses */
    @Override
    public int compareTo(Object other)
    {
        // The cast throws ClassCastException for a non-Address argument. A null argument throws
        // NullPointerException. Recent-search flags are checked first, so favourite only matters
        // when neither is a recent search.
        final Address address1 = (Address) other;

        // Example: a recent search against a non-recent favourite returns -1 here, so the recent
        // one sorts first whatever the favourite flag says.
        if (isRecentSearch && !address1.isRecentSearch) // Recent > (Non-Recent, -)
        {
            return -1; // First
        }
        else if (isRecentSearch && address1.isRecentSearch) // Recent = Recent
        {
            return 0; // is Recent Search
        }
        else if (!isRecentSearch && address1.isRecentSearch) // Non-Recent < Recent
        {
            return 1; // Last
        }

        // non-recent search from now on

        if (isFavourite && !address1.isFavourite) // non-RS, Fav > non-RS, non-Fav
        {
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

        // Pairs where neither is a favourite tie here.
        return 0;
    }


    /**
     * Public no-arg constructor, as Firestore's object mapping requires; address and addressShort
     * stay null until filled.
     */
    public Address() {
    }

    /**
     * Null address texts become empty strings. welvatraId keeps the random default.
     */
    private Address(String address, String addressShort, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address != null ? address : "";
        this.addressShort = addressShort != null ? addressShort : "";
    }

    public Address(double latitude, double longitude) {
        // Coordinates-only address with empty texts, so toString and readers of addressShort see
        // "" rather than null.
        this("", "", latitude, longitude);
    }

    public Address(String address, String addressShort, double latitude, double longitude, String welvatraId) {
        this(address, addressShort, latitude, longitude);
        this.welvatraId = welvatraId;
    }

    @Override
    public String toString() {
        return "Address{" +
                "address='" + address + '\'' +
                ", addressShort='" + addressShort + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", isFavourite=" + isFavourite +
                ", isRecentSearch=" + isRecentSearch +
                ", welvatraId='" + welvatraId + '\'' +
                '}';
    }

    /**
     * Builds a new LatLng on every call.
     */
    public final LatLng toLatLng() { return new LatLng(latitude, longitude); }

    /**
     * Excluded so Firestore does not map these getters into stored documents.
     */
    @Exclude public final boolean isFavourite()
    {
        return isFavourite;
    }

    @Exclude public final boolean isRecentSearch()
    {
        return isRecentSearch;
    }
}
