/*
 * Shows favourite items as RecyclerView rows, each with a type icon and a name. A tap on a row
 * goes to a HomeFavouritesClickListener built with this adapter, and each row carries its position
 * as a tag. updateJourneys changes the list passed to the constructor in place, so that list must
 * be mutable.
 */
package co.welvatra.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;
import co.welvatra.journey.JourneyEventListener;
import co.welvatra.logic.model.FavouriteItem;

import java.util.Collections;
import java.util.List;

public final class HomeFavouritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held without copying, so the caller's list changes whenever updateJourneys runs.
     */
    final List<FavouriteItem> journeys;
    final JourneyEventListener journeyActions;

    HomeFavouritesAdapter(List<FavouriteItem> journeys, JourneyEventListener journeyActions) {
        this.journeys = journeys;
        this.journeyActions = journeyActions;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_journey_favourite_item, parent, false);
        return new HomeFavouritesViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavouriteItem item = journeys.get(position);
        HomeFavouritesViewHolder h = (HomeFavouritesViewHolder) holder;

        // Any other type leaves the icon as it was on the recycled row.
        switch (item.type) {
            case DOWNLOADED:
                h.ivType.setImageResource(R.mipmap.ic_journey_favourites_type_downloaded);
                break;
            case FAVOURITE:
                h.ivType.setImageResource(R.mipmap.ic_journey_favourites_type_favourite);
                break;
        }

        // TextUtils.isEmpty treats null and "" alike, so either case falls back to addressShort; a
        // non-empty label is shown as is.
        h.tvName.setText(TextUtils.isEmpty(item.label) ? item.addressShort : item.label);

        // The tag records this row's position, and a new listener is attached on every bind.
        h.rowContainer.setTag(position);
        h.rowContainer.setOnClickListener(new HomeFavouritesClickListener(this));
    }

    /**
     * Non-null input is appended and the whole list is re-sorted by FavouriteItem's natural order,
     * which Collections.sort requires; passing the same items twice lists them twice. A null
     * argument empties the list. Either way notifyDataSetChanged redraws all rows.
     */
    final void updateJourneys(List<FavouriteItem> journeys) {
        if (journeys != null) {
            this.journeys.addAll(journeys);
            Collections.sort(this.journeys);
        } else {
            this.journeys.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return journeys.size();
    }

    class HomeFavouritesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.journey_favourites__iv_type)
        ImageView ivType;
        @BindView(R.id.journey_favourites__tv_name)
        TextView tvName;
        @BindView(R.id.journey_favourites__route_container)
        RelativeLayout rowContainer;

        HomeFavouritesViewHolder(View view) {
            super(view);
            // Fills ivType, tvName and rowContainer, which are null until this runs.
            ButterKnife.bind(this, view);
        }
    }
}
