/*
 * Declares both sides of the favourites screen. View is what FavouritesActivity implements to show
 * both lists and to update or remove rows by position. Presenter is stoppable and restores an
 * offline journey by name.
 */
package co.welvatra.settings.favourites;

import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.utils.ActivityView;
import co.welvatra.utils.Stoppable;

import java.util.List;

interface FavouritesContract {

    interface View extends ActivityView {
        void showFavourites(List<FavouriteAddress> data);

        void showRecent(List<JourneyData> data);

        void openJourney(JourneyData data);

        void removeItem(int position);

        void updateItem(int position);
    }

    interface Presenter extends Stoppable {
        void restoreOfflineJourney(View view, String journeyName);
    }
}
