/*
 * Swipeable RecyclerView adapter over a single sorted list of FavouriteItem rows that mixes
 * favourite addresses and downloaded journeys. Each row shows a type icon and a name, with the
 * edit area attached to the left drag edge and the delete area to the right. Every bind tags the
 * surface and both areas with the row position. Three click listeners read that tag and call
 * openItem, editItem or deleteItem on the FavouriteItemActions listener.
 */
package co.welvatra.settings.favourites;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;
import co.welvatra.logic.model.FavouriteItem;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.Collections;
import java.util.List;

public final class FavouritesAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    // items to show in this adapter
    final List<FavouriteItem> items;

    final FavouriteItemActions listener;

    FavouritesAdapter(List<FavouriteItem> items, FavouriteItemActions listener) {
        // The list is stored as passed, not copied. FavouritesActivity.removeItem changes it
        // through items, so it must be modifiable.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void addItems(List<FavouriteItem> items) {
        this.items.addAll(items);

        // Sorting the whole list after each append merges the two sources into one order, whatever
        // order they arrive in. This requires FavouriteItem to be Comparable. Existing rows can
        // shift, which is why the whole set is refreshed.
        Collections.sort(this.items);

        notifyDataSetChanged();
    }

    FavouriteItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which the swipe library uses to find that row's
        // SwipeLayout.
        return R.id.row_settings_favourites__swipe_layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_settings_favourite_item, parent, false);
        return new FavouritesAdapter.FavouritesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavouritesViewHolder h = (FavouritesViewHolder) holder;
        // Registers the row with the swipe library's item manager, which enforces the
        // single-open-row mode set by the activity.
        mItemManger.bindView(holder.itemView, position);
        FavouriteItem item = items.get(position);
        switch (item.type) {
            case DOWNLOADED:
                h.ivType.setImageResource(R.mipmap.ic_settings_favourites_type_downloaded);
                break;
            case FAVOURITE:
                h.ivType.setImageResource(R.mipmap.ic_settings_favourites_type_favourite);
                break;
        }
        // A row whose label is null or empty shows addressShort instead.
        h.tvName.setText(TextUtils.isEmpty(item.label) ? item.addressShort : item.label);

        //  bottom views are pulled out while swiping
        h.swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
        //  used to add drag edge (and bottomview) for swipe

        h.swipe.addDrag(SwipeLayout.DragEdge.Left,
                h.swipe.findViewById(R.id.row_settings_favourites__edit_container));

        h.swipe.addDrag(SwipeLayout.DragEdge.Right,
                h.swipe.findViewById(R.id.row_settings_favourites__delete_container));

        // surface
        h.swipe.getSurfaceView()
                .setTag(position);
        // New listeners are made on every bind and hold only the adapter. They take the position
        // from the tag, which is reset here each time the row is rebound.
        h.swipe.getSurfaceView()
                .setOnClickListener(new SurfaceClickListener(this));

        // bottom - edit
        h.editContainer.setTag(position);
        h.editContainer.setOnClickListener(new EditClickListener(this));

        // bottom - delete
        h.deleteContainer.setTag(position);
        h.deleteContainer.setOnClickListener(new DeleteClickListener(this));
    }

    class FavouritesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_settings_favourites__swipe_layout)
        SwipeLayout swipe;

        @BindView(R.id.row_settings_favourites__iv_type)
        ImageView ivType;

        @BindView(R.id.row_settings_favourites__tv_name)
        TextView tvName;

        @BindView(R.id.row_settings_favourites__edit_container)
        LinearLayout editContainer;

        @BindView(R.id.row_settings_favourites__delete_container)
        LinearLayout deleteContainer;

        FavouritesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
