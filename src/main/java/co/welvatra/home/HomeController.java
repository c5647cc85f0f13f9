/*
 * Loads the home screen's data and keeps the map's markers in step with it. Network and database
 * work is subscribed on the io scheduler, delivered on the ui scheduler, and each subscription is
 * added to disposables. Marker work needs a map. Until onMapReady supplies one, showPark and the
 * favourites callback put lambdas into pendingActions, which onMapReady runs once and then clears.
 * The markers list holds both park and favourite markers, told apart by tag, and each show method
 * swaps out only its own kind before re-zooming.
 */
package co.welvatra.home;

import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import co.welvatra.R;
import co.welvatra.home.HomeContract.HomeView;
import co.welvatra.logic.device.DeviceManager;
import co.welvatra.logic.device.FeedbackJourney;
import co.welvatra.logic.device.FirmwareUpdateCallback;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.ConfigFetcher;
import co.welvatra.logic.web.LoadFileTask;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.ViewUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeController extends BaseInjectable implements HomeContract.HomePresenter, LocationManager.LocationListener {

    private GoogleMap map;
    /**
     * Queued map work. CopyOnWriteArrayList lets onMapReady iterate over a snapshot while other
     * code adds to the list, without a ConcurrentModificationException.
     */
    List<Runnable> pendingActions = new CopyOnWriteArrayList<>();
    /**
     * Markers currently on the map. The show methods never edit this list; each one assigns a
     * newly built list.
     */
    private List<Marker> markers = new ArrayList<>();

    public HomeController() {
        super();
    }

    @Override
    public final DeviceManager.ConnectionState getConnectionState() {
        return journeyManager.getConnectionState();
    }

    @Override
    public final void onLocation(Location location) {
        // Each location fix re-zooms over the current markers plus this position. Fixes that
        // arrive before onMapReady are ignored because map is still null.
        LatLng currentLocationLatLon = new LatLng(location.getLatitude(), location.getLongitude());

        if (map != null && markers != null) {
            ViewUtils.zoomToMarkers(map, markers, currentLocationLatLon);
        }
    }

    /*
    * collect data
    * */
    @Override
    public final void checkForUpdate(final HomeView view) {
        // Clears every queued map action, including one queued by showPark, before the new load
        // starts.
        pendingActions.clear();
        disposables.add(
                webService.loadUser(journeyManager, journeyStore, view.getHostActivity())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .subscribeWith(new DisposableSingleObserver<UserModel>() {
                            @Override
                            public void onSuccess(UserModel user) {
                                // A device from the server is saved only when none is stored
                                // locally; an existing stored device is not overwritten here.
                                if (journeyManager.getStoredDevice() == null) {
                                    journeyManager.saveDevice(user.device);
                                }
                                // The user's remote settings replace those of the active device,
                                // and then journeyManager is asked to apply them if needed.
                                if (journeyManager.activeDevice != null && user.device != null) {
                                    journeyManager.activeDevice.remoteSettings = user.device.remoteSettings;
                                    journeyManager.updateDeviceSettingsIfNecessary();
                                }

                                // Offline journeys and favourites are requested only after the
                                // user load succeeds, and they run side by side. A failure of
                                // either one is only logged.
                                disposables.add(journeyStore.loadAllJourneys()
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui())
                                        .subscribeWith(new DisposableSingleObserver<List<JourneyData>>() {
                                            @Override
                                            public void onSuccess(List<JourneyData> offline) {
                                                view.showOfflineJourneys(offline);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                logger.logWithStack("No offline journeys found", Log.INFO);
                                            }
                                        }));

                                disposables.add(webService.searchAddresses(null)
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui())
                                        .subscribeWith(new DisposableSingleObserver<List<FavouriteAddress>>() {
                                            @Override
                                            public void onSuccess(final List<FavouriteAddress> favourites) {
                                                logger.logWithStack("addresses " + favourites.size() + " map ready " + view.isMapReady(), Log.INFO);
                                                // If the map is not ready yet, marker drawing waits
                                                // for onMapReady. The list itself is still passed to
                                                // the view immediately.
                                                if (!view.isMapReady()) {
                                                    pendingActions.add(() -> showFavouriteMarkers(favourites));
                                                } else {
                                                    showFavouriteMarkers(favourites);
                                                }
                                                view.showFavourites(favourites);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                logger.logWithStack("No favourites found", Log.INFO);
                                            }
                                        }));

                                // showUser runs right after the two loads are subscribed, before
                                // their results arrive.
                                view.showUser(user);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure neither dependent load is requested, so offline
                                // journeys and favourites are not shown.
                                logger.logWithStack("No user found " + e.getMessage(), Log.INFO);
                            }
                        }));

        try {
            // The installed version name is sent to the config check. A NameNotFoundException
            // skips only this check; the user load above is already under way.
            String versionName = view.getHostActivity().getPackageManager().getPackageInfo(view.getHostActivity().getPackageName(), 0).versionName;
            logger.logWithStack("check update for version " + versionName, Log.INFO);
            disposables.add(webService.execute(new ConfigFetcher(webService, versionName))
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribeWith(new DisposableSingleObserver<Boolean>() {
                        @Override
                        public void onSuccess(Boolean minVersion) {
                            // Milliseconds since the update prompt was last shown.
                            long diff = new Date().getTime() - preferences.getLastShownUpdate().getTime();

                            // The prompt appears only when the fetched flag is true and more than
                            // 7,200,000 ms have passed. For example, last shown 3 hours ago gives
                            // 10,800,000 > 7,200,000, so it shows; 90 minutes gives 5,400,000, so
                            // it does not.
                            if (minVersion && diff > (1000 * 60 * 60 * 2)) { // 2 hours
                                // The time is stamped first, so a check within the next 2 hours
                                // stays silent.
                                preferences.markUpdateShown();
                                WelvatraException.newAppUpdateAvailable();
                                view.showUpdateRequired();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            logger.logWithStack("Error getting minVersion " + e.getMessage(), Log.INFO);
                        }
                    }));
        } catch (PackageManager.NameNotFoundException nnfe) {
            logger.logWithStack(nnfe.getMessage(), Log.INFO);
        }
    }

    @Override
    public void stop() {
        // Besides the base stop, this drops queued map actions and unregisters the location
        // listener that onMapReady added.
        super.stop();
        pendingActions.clear();
        locationManager.removeListener(this);
    }

    @Override
    public final void restoreOfflineJourney(final HomeView view, String journeyId) {
        // Progress is turned off in both the success and the error callback.
        view.showProgress(true);
        disposables.add(journeyStore.getJourney(journeyId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new DisposableSingleObserver<JourneyData>() {
                    @Override
                    public void onSuccess(JourneyData offline) {
                        view.showProgress(false);
                        view.showJourney(offline);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.showProgress(false);
                        logger.logWithStack("Error on offline journey restoring " + throwable.getMessage(), Log.INFO);
                    }
                }));
    }

    @Override
    public final void loadProfilePhoto(final HomeView view) {
        // On failure the error is only logged and showImage is not called, so the view keeps
        // whatever image it had.
        disposables.add(webService.execute(new LoadFileTask(webService, view.getHostActivity()))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new DisposableSingleObserver<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        view.showImage(bytes);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logger.logWithStack("HomeController.java:117 " + throwable.getMessage(), Log.INFO);
                    }
                }));
    }

    @Override
    public final void onMapReady(GoogleMap gMap, HomeView view) {
        // Stored first because the zoom and the queued actions below draw on this map.
        this.map = gMap;

        LatLng currentLatLon = null;
        // With no fix yet, currentLatLon stays null and the zoom is given the markers only.
        if (locationManager.getLastLatLng() != null) {
            currentLatLon = locationManager.getLastLatLng().toLatLng();
        }
        ViewUtils.zoomToMarkers(map, markers, currentLatLon);

        // Starts location tracking with this controller as listener. The host activity must be a
        // BaseActivity, or the cast throws ClassCastException.
        locationManager.startWithMap(((BaseActivity) view.getHostActivity()), map, this);

        // Runs the queued actions in the order they were added; for example, a park marker queued
        // before favourites is drawn first. The list is then emptied so that each action runs
        // once.
        for (Runnable action : pendingActions) {
            action.run();
        }
        pendingActions.clear();
    }

    @Override
    public final void showPark(final Address address, HomeView view) {
        logger.logWithStack("park " + address + " map ready " + view.isMapReady(), Log.INFO);
        // A null address is handled like any other: queued or run, it simply removes the existing
        // park marker.
        if (!view.isMapReady()) {
            pendingActions.add(() -> showParkMarker(address));
        } else {
            showParkMarker(address);
        }
    }

    private void showParkMarker(final Address address) {
        logger.logWithStack("park " + address, Log.INFO);
        // Rebuilds the marker list: old park markers are removed from the map and every other
        // marker is carried over.
        List<Marker> newMarkers = new ArrayList<>();
        for (Marker marker : markers) {
            if ("MARKER_TAG_PARK".equals(marker.getTag())) {
                marker.remove();
            } else {
                newMarkers.add(marker);
            }
        }
        // Without an address no new marker is added, so the park marker simply disappears.
        if (address != null) {
            LatLng lastParkLatLng = new LatLng(address.latitude, address.longitude);
            assert map != null;
            Marker parkMarker = map.addMarker(new MarkerOptions()
                    .position(lastParkLatLng)
                    .title("My Bike")
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_marker_bike))
                    .draggable(false));
            // The tag lets the next call find and remove this marker.
            parkMarker.setTag("MARKER_TAG_PARK");
            newMarkers.add(parkMarker);
        }

        markers = newMarkers;
        LatLng currentLatLon = null;
        if (locationManager.getLastLatLng() != null) {
            currentLatLon = locationManager.getLastLatLng().toLatLng();
        }
        // Re-zooms using the last known location when one exists.
        ViewUtils.zoomToMarkers(map, markers, currentLatLon);
    }

    @Override
    public final void startFirmwareUpdate(Firmware toUpdate, HomeContract.HomeView view) {
        // Progress and the starting message are shown before reset and transfer. Results arrive
        // through FirmwareUpdateCallback, which receives the host activity, the view and the
        // firmware_update_failure string id.
        view.showProgress(true);
        view.showProgressMessage(view.getHostActivity().getString(R.string.transfer_starting), true);
        journeyManager.reset();
        journeyManager.transferFirmware(toUpdate, new FirmwareUpdateCallback(view.getHostActivity(), view, R.string.firmware_update_failure));
    }

    private void showFavouriteMarkers(final List<FavouriteAddress> addressList) {
        logger.logWithStack(addressList, Log.INFO);

        // Same replace pattern as showParkMarker, keyed on the favourites tag. An empty list
        // removes every favourite marker and adds none.
        List<Marker> newMarkers = new ArrayList<>();
        for (Marker marker : markers) {
            if ("MARKER_TAG_FAVOURITES".equals(marker.getTag())) {
                marker.remove();
            } else {
                newMarkers.add(marker);
            }
        }
        for (FavouriteAddress address : addressList) {
            LatLng destinationLatLng = new LatLng(address.latitude, address.longitude);
            assert map != null;
            Marker favouriteMarker = map.addMarker(new MarkerOptions()
                    .position(destinationLatLng)
                    .title(address.label)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_marker_favourite))
                    .draggable(false));
            favouriteMarker.setTag("MARKER_TAG_FAVOURITES");
            newMarkers.add(favouriteMarker);
        }

        markers = newMarkers;
        // Unlike showParkMarker, this passes a null location, so the zoom uses the markers only.
        ViewUtils.zoomToMarkers(map, markers, null);
    }

    @Override
    public final void refreshStatus() {
        journeyManager.standBy();
    }

    @Override
    public final void checkFirmwareUpdate(HomeView view) {
        journeyManager.standBy();
        // The host activity must implement FeedbackJourney or the cast throws. standBy is called
        // first, the same call refreshStatus makes.
        journeyManager.checkFirmwareUpdate((FeedbackJourney) view.getHostActivity());
    }
}
