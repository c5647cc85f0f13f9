package co.welvatra.settings.favourites;

/**
 * Listener interface for actions performed on list items
 */

interface FavouriteItemActions {

    /**
     * Each method receives the item's position in the list.
     */
    void editItem(int index);

    void openItem(int index);

    void deleteItem(int index);

}
