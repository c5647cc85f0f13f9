package co.welvatra.searchaddress;

import co.welvatra.logic.model.Address2;

/**
 * Receives the address of the tapped row from RowClickListener.
 */
interface AddressSelectionListener {

    void onAddressSelected(Address2 address);
}
