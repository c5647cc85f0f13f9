package co.welvatra.logic.model;

import java.util.UUID;

public final class FavouriteItem implements Comparable
{

    public enum ItemType
    {
        DOWNLOADED,
        FAVOURITE
    }

    public String welvatraId;
    public String label;

    private double lat;
    private double lng;
    private String address;

    public String addressShort;
    public ItemType type;

    public FavouriteItem(FavouriteAddress fa)
    {
        // This random id is replaced below by the favourite's welvatraId. The item always ends up
        // with fa's id.
        welvatraId = UUID.randomUUID().toString().toUpperCase();

        this.label = fa.label;
        this.lat = fa.latitude;
        this.lng = fa.longitude;
        this.address = fa.address;
        this.addressShort = fa.addressShort;
        this.welvatraId = fa.welvatraId;

        type = ItemType.FAVOURITE;
    }

    /**
     * DOWNLOADED items get no coordinates or address text. lat and lng stay 0 and address and
     * addressShort stay null.
     */
    public FavouriteItem(String label, String welvatraId)
    {
        // Overwritten by the welvatraId argument below, even when that is null.
        this.welvatraId = UUID.randomUUID().toString().toUpperCase();

        this.label = label;
        this.welvatraId = welvatraId;

        type = ItemType.DOWNLOADED;
    }

    @Override public final int compareTo(Object other)
    {
        // FAVOURITE sorts before DOWNLOADED, and equal types tie. A null type on either side
        // reaches the final return and ties with everything.
        final FavouriteItem otherItem = (FavouriteItem) other;

        if (otherItem.type == ItemType.DOWNLOADED // favourites sort before downloaded
                && type == ItemType.FAVOURITE)
        {
            return -1;
        }
        else if (otherItem.type == ItemType.DOWNLOADED // downloaded pairs are equal
                && type == ItemType.DOWNLOADED)
        {
            return 0;
        }
        else if (otherItem.type == ItemType.FAVOURITE // favourites pairs are equal
                && type == ItemType.FAVOURITE)
        {
            return 0;
        }
        else if (otherItem.type == ItemType.FAVOURITE // downloaded sort after favourites
                && type == ItemType.DOWNLOADED)
        {
            return 1;
        }

        return 0;
    }

    /**
     * For a DOWNLOADED item this gives a FavouriteAddress at (0, 0) with empty address texts,
     * since Address turns null texts into "".
     */
    public final FavouriteAddress toFavouriteAddress()
    {
        // Param order is (label, address, addressShort, latitude, longitude, welvatraId)
        return new FavouriteAddress(label, address, addressShort, lat, lng, welvatraId);
    }

    @Override
    public final String toString()
    {
        return "FavouriteItem{" +
                "welvatraId='" + welvatraId + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", label='" + label + '\'' +
                ", address='" + address + '\'' +
                ", addressShort='" + addressShort + '\'' +
                ", type=" + type +
                '}';
    }
}
