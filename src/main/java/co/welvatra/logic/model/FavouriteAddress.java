/*
 * Address subtype that adds a display label; each of its three constructors sets isFavourite to
 * true, so every instance is marked a favourite.
 */
package co.welvatra.logic.model;

public class FavouriteAddress extends Address
{

    public String label;

    /**
     * Runs Address's no-argument constructor; label stays null.
     */
    public FavouriteAddress()
    {
        isFavourite = true;
    }

    /**
     * Coordinates and texts go to Address; the caller supplies welvatraId.
     */
    public FavouriteAddress(String label, String address, String addressShort, double latitude, double longitude, String welvatraId)
    {

        super(address, addressShort, latitude, longitude, welvatraId);

        this.label = label;
        isFavourite = true;
    }

    public FavouriteAddress(Address source, String label)
    {
        // Keeps the source's welvatraId, so the favourite shares identity with the address it came
        // from.
        super(source.address, source.addressShort, source.latitude, source.longitude, source.welvatraId);

        this.label = label;
        isFavourite = true;
    }

    @Override
    public String toString()
    {
        // Prints the label, then Address's own form.
        return "FavouriteAddress{" +
                "label='" + label + '\'' +
                "} " + super.toString();
    }
}
