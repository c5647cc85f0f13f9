/*
 * Single-method callback that hands a FavouriteItem to whoever implements it.
 */
package co.welvatra.journey;

import co.welvatra.logic.model.FavouriteItem;

public interface JourneyEventListener {
    void onJourneyEvent(FavouriteItem item);
}
