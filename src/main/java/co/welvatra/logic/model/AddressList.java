/*
 * Bundles a name, a list of Address elements and a Class value, all fixed at construction; the
 * list is stored as passed.
 */
package co.welvatra.logic.model;

import java.util.List;

public final class AddressList
{

    public final String name;
    public final List<? extends Address> addresses;
    public final Class elementType;

    public AddressList(String name, List<? extends Address> addresses, Class elementType) {
        this.name = name;
        this.addresses = addresses;
        this.elementType = elementType;
    }

}
