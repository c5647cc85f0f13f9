/*
 * Callback through which a result row hands its chosen address to the screen.
 */
package co.welvatra.searchaddress;

import co.welvatra.logic.model.Address;

interface AddressSelectionListener {

    void onAddressSelected(Address address);
}
