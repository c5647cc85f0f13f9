/*
 * Carries a favourite's row position and item from the edit dialog to the presenter, calling
 * updateFavouriteName with the activity and the entered name. The position used is the one
 * captured when the dialog opened.
 */
package co.welvatra.settings.favourites;

import co.welvatra.logic.model.FavouriteItem;

final class FavouriteEditListener implements EditFavouriteDialog.OnNameEntered {
    final private FavouritesActivity activity;
    final private int position;
    final private FavouriteItem item;

    @Override
    public void onNameEntered(String name) {
        activity.presenter.updateFavouriteName(activity,
                position,
                item, name);
    }

    FavouriteEditListener(FavouritesActivity activity, int position, FavouriteItem item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }
}
