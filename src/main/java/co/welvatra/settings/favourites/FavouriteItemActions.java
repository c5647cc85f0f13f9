package co.welvatra.settings.favourites;

/**
 * Listener interface for actions performed on list items
 */

interface FavouriteItemActions {

    /**
     * Each method receives the item's position in the list.
     */
    void openJourney(int index);

    void removeFavourite(int index);

    void deleteJourney(int index);

}
