/*
 * Runs the journey map screen. It asks the journey manager for routes between two addresses and
 * collects each finished route in routes through the routing callbacks. When all routes are in, it
 * draws them, with the first as the black active route and the rest gray. Before a journey starts,
 * polyline clicks switch the active route and long presses add waypoints. setActiveRoute loads
 * advices, which handleJourneyState and changeJourneyState need before a journey can begin; those
 * two methods check location, route data and the device connection, then begin, pause or resume
 * the journey. detachView nulls view and map, so the later callbacks that check view skip their
 * work.
 */
package co.welvatra.journey;

import android.graphics.Color;
import android.location.Location;

import co.welvatra.R;
import co.welvatra.logic.ble.BluetoothLeService;
import co.welvatra.logic.device.DeviceManager;
import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.journey.SaveJourneyOnSubscribe;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;
import co.welvatra.utils.rx.SchedulerProvider;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class JourneyMainPresenter
        extends JourneyAbstractPresenter
        implements JourneyManager.JourneyListener, LocationManager.LocationListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnPolylineClickListener,
        SKRouteListener {

    ProfileMapper webService;
    ViewUtils toaster;
    AppPreferences preferences;

    JourneyData journeyData;
    SerializableRouteInfo activeRoute;
    /**
     * Filled by onRouteCalculationCompleted or showRoutes. onPolylineClick reads it at the same
     * index as routePolylines, so routes must be drawn in list order.
     */
    CopyOnWriteArrayList<SerializableRouteInfo> routes = new CopyOnWriteArrayList<>();

    /**
     * Markers from the last showAddressMarkers call, kept so the next call can remove them; the
     * list is created on first use.
     */
    private List<Marker> addressMarkers;

    public JourneyMainPresenter(JourneyMainActivity view) {
        MyApp.getInstance().component.inject(this);
        this.view = view;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        schedulers = SchedulerProvider.getInstance();
    }

    @Override public final void refresh() {
        super.refresh();
        // If onMapReady has not yet set map, it starts tracking itself later, unless a journey is
        // active.
        if (map != null) {
            locationService.startWithMap(view, map, this);
        }
        assert view != null;
        ((JourneyMainActivity) view).updateJourneyState(journey.state);
    }

    /**
     * Call this when the screen goes away. Later callbacks such as onAllRoutesCompleted,
     * onInactivityTimeout and onLocationUnavailable check view for null.
     */
    public final void detachView() {
        view = null;
        map = null;
        // clear disposes a pending saveOfflineJourney subscription, so its callbacks, which cast
        // view directly, never run against a null view.
        disposables.clear();
    }

    @Override public final void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Centres on the last known position at zoom 12 when there is one; otherwise the camera
        // stays where it is.
        if (locationService.getLastLatLng() != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(locationService.getLastLatLng().toLatLng(), 12));
        }
        // Polyline clicks, long presses and location start are wired up only while no journey is
        // active; changeJourneyState removes the two listeners when a journey begins.
        if (!journey.isJourneyActive()) {
            map.setOnPolylineClickListener(this);
            map.setOnMapLongClickListener(this);
            locationService.startWithMap(view, map, this);
        }
    }

    public final void buildRoute(Address from, Address to, Set<GeoPoint> via) {
        logger.logWithStack("build route from " + from + " to " + to + " via " + via, 4);
        routes.clear();
        journey.calculateRoutes(from, to, via, 3, this);
        clearRoutes();
    }

    @Override public void onRouteCalculationCompleted(SKRouteInfo routeInfo) {
        logger.logWithStack("route " + routeInfo, 4);
        // A route with no points is logged and dropped, so it never gets a polyline and never
        // becomes active.
        SerializableRouteInfo route = new SerializableRouteInfo(routeInfo);
        JourneyDataManager.computeDistance(route);
        if (route.routePoints.length > 0) {
            routes.add(route);
        } else {
            logger.logWithStack("no points for route " + routeInfo.getRouteID(), 4);
        }
    }

    @Override public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode errorCode) {
        logger.logWithStack("route failed " + errorCode.name(), 4);
    }

    @Override public void onAllRoutesCompleted() {
        logger.logWithStack("all routes completed", 4);
        // With no view, the routes stay in the list but nothing is drawn, and the progress
        // indicator and tutorial are left unchanged.
        if (view == null) {
            logger.logWithStack("ignored route drawing because app is in background", 4);
            return;
        }
        SerializableRouteInfo route;
        // With three routes, index 0 is drawn black and made active, and indices 1 and 2 are drawn
        // gray; this draw order gives each polyline its route's index.
        for (int i = 0; i < routes.size(); i++) {
            route = routes.get(i);
            drawPolyline(route.routePoints, i == 0 ? Color.BLACK : Color.GRAY);
            if (i == 0) {
                setActiveRoute(route);
            }
        }
        fitRoutesInView();
        view.showProgress(false);
        ((JourneyMainActivity) view).showLongPressTutorial();
    }

    private void fitRoutesInView() {
        LatLngBounds.Builder builder = buildBounds(false);
        includeLegs(routes, builder);
        moveCamera(builder.build());
    }

    /**
     * Replaces the current routes and draws them like onAllRoutesCompleted. It does not touch the
     * progress indicator or the long-press tutorial.
     */
    public final void showRoutes(List<SerializableRouteInfo> routes) {
        new StringBuilder("routes ").append(routes.size());
        FileLogger.flush();
        // Old polylines are cleared before the list is replaced, which keeps polyline and route
        // indices in step.
        clearRoutes();
        this.routes.clear();
        this.routes.addAll(routes);
        SerializableRouteInfo route;
        for (int i = 0; i < this.routes.size(); i++) {
            route = this.routes.get(i);
            drawPolyline(route.routePoints, i == 0 ? Color.BLACK : Color.GRAY);
            if (i == 0) {
                setActiveRoute(route);
            }
        }
        fitRoutesInView();
    }

    @Override public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {
        logger.logWithStack(skRouteJsonAnswer.getJsonAnswer(), 4);

    }

    @Override public void onOnlineRouteComputationHanging(int status) {
        logger.logWithStack(status, 4);
    }

    @Override public void onLocation(Location lastLocation) {

    }

    @Override public void onPolylineClick(Polyline polyline) {
        // The clicked polyline turns black at z-index 1000, which puts it on top, and its route
        // becomes active; every other polyline turns gray at z-index 0. With no routes, a click
        // does nothing.
        if (!routes.isEmpty()) {
            for (int i = 0; i < routePolylines.size(); i++) {
                Polyline routePolyline = routePolylines.get(i);
                if (polyline.getId().equals(routePolyline.getId())) {
                    routePolyline.setColor(Color.BLACK);
                    routePolyline.setZIndex(1000);
                    setActiveRoute(routes.get(i));
                } else {
                    routePolyline.setZIndex(0);
                    routePolyline.setColor(Color.GRAY);
                }
            }
        }
    }

    /**
     * Long presses arrive only while the listener set in onMapReady is in place; the pressed point
     * goes to the activity as a waypoint.
     */
    @Override public void onMapLongClick(LatLng latLng) {
        ((JourneyMainActivity) view).addWaypoint(latLng);
    }

    private void setActiveRoute(SerializableRouteInfo route) {
        logger.logWithStack("active route " + route, 4);
        activeRoute = route;
        ((JourneyMainActivity) view).showTripSummary(activeRoute);
        // Advices are requested only for a route that lacks them, so switching back to a route
        // does not reload them; a journey cannot start until they are present.
        if (activeRoute.advices == null) {
            journeyManager.loadAdvices(activeRoute);
        }
    }

    /**
     * Treats distance as meters and truncates to one decimal: 1299 gives 12 tenths, shown as "1.2
     * Km"; in miles, 1299 × 0.000621371 × 10 is 8.07, truncated to 8 and shown as "0.8 Mi".
     * String.format uses the default locale, so the decimal separator may be a comma.
     */
    public final String formatDistance(int distance) {
        // value in tenths of the shown unit
        int tenths = distance / 100;
        String unit = "Km";
        if (!preferences.isMetricKm()) {
            tenths = (int) (distance * 0.000621371 * 10.0);
            unit = "Mi";
        }
        return String.format("%.1f ", tenths / 10.0) + unit;
    }

    final void saveOfflineJourney(JourneyData journeyData) {
        // Saves on the io scheduler and reports on the ui scheduler. Both success and failure hand
        // journeyData to the activity, and a failure is only logged. The subscription joins
        // disposables, so detachView cancels it.
        disposables.add(Single
                .create(new SaveJourneyOnSubscribe(journeyManager, journeyData))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {

                    @Override public void onSuccess(Object o) {
                        ((JourneyMainActivity) view).setOfflineJourney(journeyData);
                    }

                    @Override public void onError(Throwable throwable) {
                        ((JourneyMainActivity) view).setOfflineJourney(journeyData);
                        logger.logWithStack("error saving offline journey " + throwable, 4);
                    }

                }));
    }

    /**
     * Returns true once a state change or device step has started. Returns false when there is no
     * location, when the active route has no advices, or when the state matches no case. Example:
     * NOT_STARTED with a location, advices, a CONNECTED device and a known deviceState goes on to
     * changeJourneyState, which begins the journey.
     */
    final boolean handleJourneyState(Set<GeoPoint> waypoints, boolean offlineJourney) {
        switch (journey.state) {
            case IN_PROGRESS:
                // fall through
            case PAUSED:
                changeJourneyState(waypoints, offlineJourney);
                return true;
            case STAND_BY:
                // fall through
            case NOT_STARTED:
                if (locationService.lastLocation == null) {
                    logger.logWithStack("location unavailable " + locationService.unresolvableError.get(), 4);
                    // When unresolvableError is set the error carries its own message; otherwise
                    // the standard location-unavailable error is shown.
                    if (locationService.unresolvableError.get()) {
                        view.onError(WelvatraException.withMessage("journey without valid location for unresolvable error"));
                    } else {
                        view.onError(WelvatraException.locationUnavailable());
                    }
                    return false;
                }
                // Advices come from loadAdvices in setActiveRoute; until they arrive the user is
                // told to wait.
                if (activeRoute == null || activeRoute.advices == null || activeRoute.advices.length <= 0) {
                    logger.logWithStack("waiting for journey data", 4);
                    ViewUtils.showToast(view, R.string.journey_data_wait, true);
                    return false;
                }
                // A disconnected device triggers a reconnect. A connected device whose state has
                // not been read yet triggers a state read. Only a connected device with its state
                // goes on to change state.
                if (journey.getConnectionState() == DeviceManager.ConnectionState.DISCONNECTED) {
                    view.showProgress(true);
                    ViewUtils.showToast(view, R.string.journey_connection_wait, true);
                    journey.connectToConfiguredDevice(view); // connect again
                } else if (journey.getConnectionState() == DeviceManager.ConnectionState.CONNECTED) {
                    if (journey.activeDevice.deviceState == null) {
                        view.showProgress(true);
                        ViewUtils.showToast(view, R.string.journey_connection_wait, true);
                        requestDeviceInfo();
                    } else {
                        changeJourneyState(waypoints, offlineJourney);
                    }
                } else {
                    // other connection state - means nothing to do
                    logger.logWithStack("nothing to do because state is " + journey.getConnectionState(), 4);
                    ViewUtils.showToast(view, R.string.journey_connection_wait, true);
                }
                // true here also covers the reconnect, state-read and toast-only paths, not just a
                // real state change.
                return true;
        }
        logger.logWithStack("WFT? Journey state wrong", 4);
        return false;
    }

    public final JourneyData buildJourneyData() {
        JourneyData journeyData = new JourneyData();
        journeyData.userId = webApi.getUserId();
        // A copy, so clearing or refilling routes later leaves this journey's routes alone.
        journeyData.calculatedRoutes = new ArrayList<>(routes);
        journeyData.activeRoute = activeRoute;
        journeyData.addressFrom = origin;
        journeyData.addressTo = destination;
        return journeyData;
    }

    final void changeJourneyState(Set<GeoPoint> waypoints, boolean offlineJourney) {
        if (!journey.isJourneyActive()) {
            // Checked again here because onInactivityTimeout calls this method without going
            // through handleJourneyState.
            if (activeRoute != null && activeRoute.advices != null && activeRoute.advices.length > 0) {
                JourneyData journeyData = buildJourneyData();
                journeyData.viaPoints = waypoints;
                preferences.prefs.edit().putInt("route_mode", activeRoute.mode).apply();
                journey.beginJourney(journeyData, offlineJourney, this);
                // Removing both listeners stops route switching and waypoint adding during the
                // journey.
                if (map != null) {
                    map.setOnPolylineClickListener(null);
                    map.setOnMapLongClickListener(null);
                }
                // Alternative routes leave the list and the map; activeRoute is still held, so
                // only its line is drawn again.
                routes.clear();
                clearRoutes();
                drawPolyline(activeRoute.routePoints, Color.BLACK); // keep active route
            } else {
                logger.logWithStack("changeJourneyState waiting for journey data", 4);
                ViewUtils.showToast(view, R.string.journey_data_wait, true);
                return;
            }
        } else {
            // An active journey in progress is paused. Any other active state resumes tracking.
            if (journey.state == JourneyManager.JourneyState.IN_PROGRESS) {
                journey.pauseJourney(true);
            } else {
                journey.startTracking(this);
            }
        }
        assert view != null;
        ((JourneyMainActivity) view).updateJourneyState(journey.state);
    }

    public final void endJourney() {
        journey.finishJourney();
    }

    @Override public final void onInactivityTimeout() {

        logger.logWithStack("JourneyMainPresenter.java:440", 4);
        if (view != null) {
            // Posted to the UI thread because changeJourneyState redraws the map and updates the
            // view; skipped if the screen has gone by then. Waypoints are null here.
            view.runOnUiThread(() -> {
                if (view != null) changeJourneyState(null, false);
            });
        }
    }

    @Override public final void onLocationUnavailable() {

        logger.logWithStack("JourneyMainPresenter.java:440", 4);
        // The error reaches the screen only while a view is attached; otherwise the event is only
        // logged.
        if (view != null) {
            view.onError(WelvatraException.locationUnavailable());
        }
    }

    public final void parkJourney(boolean skipParking) {
        journey.parkJourney(skipParking);
    }

    final boolean isJourneyActive() {
        return journey.isJourneyActive();
    }

    public final void markParked() {
        journey.markParked();
    }

    /**
     * Uses MULTIPLE transfer mode with the view as context; handleJourneyState calls this when a
     * connected device has no state yet.
     */
    public final void requestDeviceInfo() {
        journey.requestDeviceInfo(BluetoothLeService.TransferMode.MULTIPLE, view);
    }

    final void cancelJourney() {
        journey.standBy();
    }

    /**
     * Needs map to be set, since markers are added to it directly. Each call first removes the
     * previous markers, so only the given points show, and an empty set just clears them.
     */
    public final void showAddressMarkers(Set<GeoPoint> geoPoints) {
        if (addressMarkers == null) {
            addressMarkers = new ArrayList<>();
        }
        for (Marker marker : addressMarkers) {
            marker.remove();
        }
        addressMarkers.clear();
        Marker addressMarker;
        for (GeoPoint addressPoint : geoPoints) {
            addressMarker = map.addMarker(new MarkerOptions()
                    .position(addressPoint.toLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_address_from))
                    .draggable(false));
            addressMarkers.add(addressMarker);
        }
    }

    /**
     * Splits the value into hours, minutes and leftover seconds and shows only nonzero hours and
     * minutes; seconds appear only when both are zero. 3725 returns "1 h 2 min " with the 5
     * seconds dropped, 45 returns "45 sec ", and 0 returns "0 sec ". The result always ends in a
     * space.
     */
    public static String formatDuration(int duration) {
        long h = TimeUnit.SECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toSeconds(h);
        long m = TimeUnit.SECONDS.toMinutes(duration);
        duration -= TimeUnit.MINUTES.toSeconds(m);

        StringBuilder sb = new StringBuilder(64);
        if (h != 0) {
            sb.append(h).append(" h ");
        }
        if (m != 0) {
            sb.append(m).append(" min ");
        }
        if (sb.length() == 0) { //  append at least something
            sb.append(duration).append(" sec ");
        }
        return sb.toString();
    }

}
