/*
 * Defines the two sides of the home screen: a presenter that loads data and drives the map, and a
 * view that displays what the presenter hands back. Most presenter methods take the HomeView as an
 * argument and answer through its show methods. HomePresenter extends Stoppable, so whoever owns
 * it can stop its work.
 */
package co.welvatra.home;

import co.welvatra.logic.device.DeviceManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.ErrorView;
import co.welvatra.utils.Stoppable;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

interface HomeContract {
	interface HomePresenter extends Stoppable {
		void checkForUpdate(HomeView view);

		void restoreOfflineJourney(HomeView view, String journeyId);

		DeviceManager.ConnectionState getConnectionState();

		void loadProfilePhoto(HomeView view);

		void refreshStatus();

		void onMapReady(GoogleMap map, HomeView view);

		void showPark(Address lastAddress, HomeView view);

		void startFirmwareUpdate(Firmware f, HomeView view);

		void checkFirmwareUpdate(HomeView view);
	}

	interface HomeView extends ErrorView {
		void showUser(UserModel model);

		void showJourney(JourneyData data);

		void showFavourites(List<FavouriteAddress> addresses);

		void showImage(byte[] bytes);

		void showOfflineJourneys(List<JourneyData> offline);

		void showUpdateRequired();

		/**
		 * Lets the presenter decide whether map work can run now or must be queued until the map
		 * is ready.
		 */
		boolean isMapReady();
	}
}
