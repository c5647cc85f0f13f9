/*
 * Forwards a tap on a row's surface to openItem, using the row position that onBindViewHolder
 * stored in the view's tag.
 */
package co.welvatra.settings.favourites;

import android.view.View;

final class SurfaceClickListener implements View.OnClickListener {
    final private FavouritesAdapter adapter;

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.listener.openItem(position);
    }

    SurfaceClickListener(FavouritesAdapter adapter) {
        this.adapter = adapter;
    }
}
