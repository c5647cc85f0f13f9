/*
 * Address subtype adding a searchId; the no-argument constructor places it at coordinates zero,
 * zero.
 */
package co.welvatra.logic.model;

public class SearchAddress extends Address
{

    public String searchId;

    public SearchAddress()
    {
        super(0, 0); // lat,lng start at zero
    }

    @Override
    public String toString()
    {
        return "SearchAddress{" +
                "id='" + searchId + '\'' +
                "} " + super.toString();
    }
}
