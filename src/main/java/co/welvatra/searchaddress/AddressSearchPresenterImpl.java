/*
 * Runs the address-search screen's background calls and passes each result to the SearchView.
 * startSearch starts up to three independent lookups: favourites, recent searches and, for queries
 * longer than two characters, a place search. Each lookup reports its own AddressList to
 * view.onSearchResults when it finishes. Choosing a place result goes through selectSearchAddress,
 * which fetches the place details, records the place as a recent search and returns it to the
 * view. Every subscription works on the io scheduler, delivers on the ui scheduler and is kept in
 * the inherited disposables.
 */
package co.welvatra.searchaddress;

import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.AddressList;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.logic.model.SearchAddress;
import co.welvatra.logic.web.FetchPlaceDetails;
import co.welvatra.logic.web.RecentSearchSaver;
import co.welvatra.logic.web.RecentSearchUpdater;
import co.welvatra.logic.web.RecentSearchesFetcher;
import co.welvatra.logic.web.SearchAddressCall;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.FileLogger;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AddressSearchPresenterImpl extends BaseInjectable implements SearchContract.SearchPresenter {

    @Override
    public int startSearch(final SearchContract.SearchView view, final String query, final Address location) {
        FileLogger.flush();
        disposables.add(webService.searchAddresses(query)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new DisposableSingleObserver<List<FavouriteAddress>>() {
                    @Override
                    public void onSuccess(final List<FavouriteAddress> favouritesAddresses) {
                        view.onSearchResults(new AddressList(query, favouritesAddresses, FavouriteAddress.class));
                    }

                    @Override
                    public void onError(final Throwable error) {
                        // On failure the view still gets an empty favourites list for this query,
                        // so a failed lookup reaches the view the same way as one that found
                        // nothing.
                        view.onSearchResults(new AddressList(query, new ArrayList<>(), FavouriteAddress.class));
                        logger.logWithStack("No favourites found " + query, 4);
                    }
                }));

        disposables.add(webService.execute(new RecentSearchesFetcher(webService, query))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new DisposableSingleObserver<AddressList>() {
                    @Override
                    public void onSuccess(final AddressList recentAddresses) {
                        view.onSearchResults(recentAddresses);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        view.onSearchResults(new AddressList(query, new ArrayList<Address>(), RecentSearchAddress.class));
                        logger.logWithStack("No recent found " + query, 4);
                    }
                }));

        // the address search runs only for longer queries; the result is the number of started searches
        if (query.length() > 2) {
            disposables.add(webService.execute(new SearchAddressCall(webService, query, location))
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribeWith(new DisposableSingleObserver<AddressList>() {
                        @Override
                        public void onSuccess(final AddressList addresses) {
                            view.onSearchResults(addresses);
                        }

                        @Override
                        public void onError(final Throwable error) {
                            view.onSearchResults(new AddressList(query, new ArrayList<Address>(), SearchAddress.class));
                            logger.logWithStack("Error on performing addresses search " + query, 4);
                        }
                    }));
            // Worked count: "abc" has length 3, so all three lookups start and 3 is returned. "ab"
            // stops after the first two lookups and returns 2.
            return 3;
        }
        return 2;
    }

    @Override
    public void selectSearchAddress(final SearchContract.SearchView view, final SearchAddress searchAddress) {
        // Progress is hidden again in onSuccess and in onError alike.
        view.showProgress(true);
        disposables.add(webService.execute(new FetchPlaceDetails(webService, searchAddress))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new DisposableSingleObserver<Address>() {
                    @Override
                    public void onSuccess(final Address address) {
                        view.showProgress(false);
                        // The place is saved as a recent search before it is returned. That save
                        // runs on its own and its result is only logged, so returnSelectedAddress
                        // does not wait for it.
                        addRecentAddress(new RecentSearchAddress(address));
                        view.returnSelectedAddress(address);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        view.showProgress(false);
                        // Only the log records this failure, and the view receives no address.
                        logger.logWithStack("Error on getting address details", 4);
                    }
                }));
    }

    @Override
    public void addRecentAddress(RecentSearchAddress address) {
        // Saving is fire-and-forget: both outcomes are only logged and nothing is reported to a
        // view.
        disposables.add(webService.execute(new RecentSearchSaver(webService, address))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(final Boolean ok) {
                        logger.logWithStack("saved " + ok + " recent search " + String.valueOf(address), 4);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        logger.logWithStack("error saving recent search " + String.valueOf(address), 4);
                    }
                }));
    }

    @Override
    public void updateRecentAddress(RecentSearchAddress address) {
        // The caller's object is stamped with the current time before it is sent.
        // RecentSearchUpdater therefore receives the new lastUsed value, and the caller sees the
        // change too.
        address.lastUsed = new Date();
        disposables.add(webService.execute(new RecentSearchUpdater(webService, address))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(final Object ok) {
                        logger.logWithStack("saved recent search " + String.valueOf(address), 4);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        logger.logWithStack("error saving recent search " + String.valueOf(address), 4);
                    }
                }));
    }
}
