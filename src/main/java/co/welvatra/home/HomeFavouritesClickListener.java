/*
 * Handles a tap on a home favourites row by reading the view's Integer tag as a list position and
 * passing the journey at that position to the adapter's journey actions.
 */
package co.welvatra.home;

import android.view.View;

final class HomeFavouritesClickListener implements View.OnClickListener {

    private final HomeFavouritesAdapter adapter;

    HomeFavouritesClickListener(HomeFavouritesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag must hold an Integer position; any other tag fails the cast.
        int position = (Integer) v.getTag();
        adapter.journeyActions.onJourneyEvent(adapter.journeys.get(position));
    }

}
