package co.welvatra.settings.favourites;

import android.view.View;

final class EditClickListener implements View.OnClickListener {
    final private FavouritesAdapter adapter;

    @Override
    public void onClick(View v) {
        // The tag holds the row position. The edit area opens the name dialog through
        // editItem.
        int position = (Integer) v.getTag();
        adapter.listener.editItem(position);
    }

    EditClickListener(FavouritesAdapter adapter) {
        this.adapter = adapter;
    }
}
