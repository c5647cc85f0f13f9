/*
 * Contract between the search screen and its presenter: the view starts searches and reports
 * selections, and the presenter delivers AddressList results and final selections back through
 * SearchView.
 */
package co.welvatra.searchaddress;

import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.AddressList;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.logic.model.SearchAddress;
import co.welvatra.utils.ActivityView;
import co.welvatra.utils.Stoppable;

interface SearchContract {

    interface SearchPresenter extends Stoppable {

        /**
         * Returns the number of searches started; the view waits for that many matching
         * onSearchResults calls.
         */
        int startSearch(SearchView searchView, String query, Address origin);

        void addRecentAddress(RecentSearchAddress searchAddress);

        void selectSearchAddress(SearchView searchView, SearchAddress searchAddress);

        void updateRecentAddress(RecentSearchAddress searchAddress);
    }

    interface SearchView extends ActivityView {

        void onSearchResults(AddressList addressList);

        void returnSelectedAddress(Address address);
    }
}
