/*
 * Backs the search result list. Three per-type lists hold recent, favourite and search addresses,
 * and items holds the rows on screen, which SearchActivity rebuilds from those lists.
 * refreshResults stores one result type and removes duplicates across types: favourites outrank
 * recents, and both outrank search results. Each bound row tags its container with its position
 * and gets a RowClickListener, which reads items at that position and calls clickListener.
 */
package co.welvatra.searchaddress;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.logic.model.SearchAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region Fields
    final AddressSelectionListener clickListener;
    /**
     * Rows in display order. This is the list object passed in, changed in place by SearchActivity
     * and read by RowClickListener.
     */
    final List<Address> items;
    /**
     * Recents that match no favourite, sorted newest first.
     */
    final List<RecentSearchAddress> recentAddresses;
    final List<FavouriteAddress> favouriteAddresses;
    /**
     * Search results that match neither a recent nor a favourite.
     */
    final List<SearchAddress> searchAddresses;
    //endregion

    //region Constructors
    SearchAdapter(List<Address> items, AddressSelectionListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        recentAddresses = new ArrayList<>();
        favouriteAddresses = new ArrayList<>();
        searchAddresses = new ArrayList<>();
    }
    //endregion

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.row_searched_place, parent, false);
        return new ViewHolderSearchedPlaces(itemView);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Address result = items.get(position);
        ViewHolderSearchedPlaces viewHolder = (ViewHolderSearchedPlaces) holder;

        // INVISIBLE rather than GONE keeps the icon's space in search rows.
        if (result.isFavourite() || result.isRecentSearch()) {
            viewHolder.ivType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivType.setVisibility(View.INVISIBLE);
        }

        // If an address is both recent and favourite, the recent icon is used; search rows keep a
        // recycled image but hide it.
        if (result.isRecentSearch()) {
            viewHolder.ivType.setImageResource(R.mipmap.ic_address_recent_search);
        } else if (result.isFavourite()) {
            viewHolder.ivType.setImageResource(R.mipmap.ic_menu_favorite);
        }

        viewHolder.tvName.setText(result.address);

        // RowClickListener reads this position tag; each bind creates a new listener.
        viewHolder.rowContainer.setTag(position);
        viewHolder.rowContainer.setOnClickListener(new RowClickListener(this));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    // Stores results of the given type, dropping addresses that already appear as favourite or recent.
    final void refreshResults(final List<? extends Address> results, final Class elementType) {
        // A favourite result chains favourite, then recent, then search: each level refilters the
        // next against itself. For example, a new favourite removes the same place from the recent
        // and search lists.
        List<? extends Address> leftData;
        Class leftClass;

        if (elementType == RecentSearchAddress.class) {
            recentAddresses.clear();

            for (RecentSearchAddress searchAddress : (List<RecentSearchAddress>) results) {
                if (findSameAddress(favouriteAddresses, searchAddress) == null) {
                    recentAddresses.add(searchAddress);
                }
            }

            Collections.sort(recentAddresses, ResultComparator.BY_LAST_USED_DESC);
            // The copy is needed because the recursive call clears searchAddresses before reading
            // its input.
            leftData = new ArrayList<>(searchAddresses);
            leftClass = SearchAddress.class;
        } else if (elementType == SearchAddress.class) {
            searchAddresses.clear();

            for (SearchAddress searchAddress : (List<SearchAddress>) results) {
                // The casts rely on each list holding only its own type, which this method keeps.
                RecentSearchAddress filteredRecent = (RecentSearchAddress) findSameAddress(recentAddresses, searchAddress);
                FavouriteAddress filteredFavourite = (FavouriteAddress) findSameAddress(favouriteAddresses, searchAddress);
                if ((filteredRecent == null) && (filteredFavourite == null)) {
                    searchAddresses.add(searchAddress);
                }
            }

            // Search is the last level, so there is no further recursion.
            return;
        } else {
            favouriteAddresses.clear();
            favouriteAddresses.addAll((Collection<? extends FavouriteAddress>) results);
            // The copy is needed because the recursive call clears recentAddresses before reading
            // its input.
            leftData = new ArrayList<>(recentAddresses);
            leftClass = RecentSearchAddress.class;
        }

        refreshResults(leftData, leftClass);
    }

    private static Address findSameAddress(final List<? extends Address> list, final Address address) {
        for (Address candidate : list) {
            // Two addresses match on equal non-null address text or on exactly equal coordinates,
            // so two entries at one point match even if their text differs.
            if (((candidate.address != null)
                    && (address.address != null)
                    && (candidate.address.equals(address.address)))
                    || (candidate.latitude == address.latitude && candidate.longitude == address.longitude)) {
                // Returns the first match in list order.
                return candidate;
            }
        }
        return null;
    }

    //region ViewHolder
    class ViewHolderSearchedPlaces extends RecyclerView.ViewHolder {

        @BindView(R.id.place_searched_iv_type)
        ImageView ivType;

        @BindView(R.id.place_searched_tv_name)
        TextView tvName;

        @BindView(R.id.place_searched_row_container)
        RelativeLayout rowContainer;

        ViewHolderSearchedPlaces(final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
    //endregion
}
