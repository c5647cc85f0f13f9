package co.welvatra.settings.favourites;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final private FavouritesAdapter adapter;

    @Override
    public void onClick(View v) {
        // The tag holds the row position. The delete area leads to presenter.deleteFavourite
        // through deleteItem.
        int position = (Integer) v.getTag();
        adapter.listener.deleteItem(position);
    }

    DeleteClickListener(FavouritesAdapter adapter) {
        this.adapter = adapter;
    }
}
