/*
 * Draws a journey on a GoogleMap and keeps the camera fitted to it. The shapes are origin and
 * destination markers, route polylines and off-track circles. Route data comes from the shared
 * JourneyManager, and map readiness and size come from the view. Any map work requested before the
 * map is ready is queued in pendingActions, and onMapReady replays it. clearRoutes must run before
 * shapes are drawn, because it creates the lists the draw actions add to. Adding a favourite goes
 * through the web API with RxJava, off the UI thread, and reports back to the view.
 */
package co.welvatra.journey;

import android.graphics.Color;

import co.welvatra.R;
import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.Ring;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.logic.web.AddFavouriteAddressCall;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.rx.SchedulerProvider;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class JourneyAbstractPresenter {
    protected CloudApi webApi;
    protected JourneyDataManager journeyManager;
    protected JourneyManager journey;
    protected FileLogger logger;
    LocationManager locationService;

    SchedulerProvider schedulers = SchedulerProvider.getInstance();

    /**
     * Each favourite request's subscription is added here, so disposing this container stops
     * callbacks for requests still in flight.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected JourneyAbstractActivity view;
    protected GoogleMap map;
    // map work queued until the map is ready
    private List<Runnable> pendingActions = new CopyOnWriteArrayList<>();

    /**
     * routePolylines and offtrackCircles stay null until clearRoutes first runs. The queued draw
     * actions add to them, so clearRoutes has to run before those actions do.
     */
    List<Polyline> routePolylines;
    private List<Circle> offtrackCircles;
    protected Map<String, Marker> markers;

    protected Marker originMarker;
    protected Marker destinationMarker;
    Address origin;
    Address destination;

    /**
     * Returns the journey data held by the shared JourneyManager, the same object that refresh and
     * redrawRoute draw.
     */
    public final JourneyData getRoute() {
        return this.journey.journey;
    }

    /**
     * On success the view receives the favourite. On error it receives null and the message is
     * logged, so both outcomes reach onFavouriteAdded.
     */
    public final void addFavourite(FavouriteAddress favourite) {

        // The call is subscribed on the io scheduler and observed on the ui scheduler, so
        // onFavouriteAdded runs on the provider's UI thread.
        this.disposables.add(
            this.webApi
                .execute(new AddFavouriteAddressCall(this.webApi, favourite))
                .subscribeOn(this.schedulers.io())
                .observeOn(this.schedulers.ui())
                .subscribeWith(
                    new io.reactivex.observers.DisposableSingleObserver() {
                        @Override
                        public final void onError(Throwable error) {
                            JourneyAbstractPresenter.this.view.onFavouriteAdded(null);
                            JourneyAbstractPresenter.this.logger.logWithStack(
                                        "JourneyAbstractPresenter " + error.getMessage(), 4
                            );
                        }

                        @Override
                        public final void onSuccess(Object value) {
                            JourneyAbstractPresenter.this.view.onFavouriteAdded(favourite);
                        }
                    }
                )
        );
    }

    /**
     * Every state other than STAND_BY and NOT_STARTED counts as active. refresh draws nothing when
     * this returns false.
     */
    public final boolean isActive() {

        return this.journey.state != JourneyManager.JourneyState.STAND_BY &&
                this.journey.state != JourneyManager.JourneyState.NOT_STARTED;
    }

    public void refresh() {

        // Clearing first drops every queued action, including markers queued by setOrigin or
        // setDestination and earlier camera moves. After this, only this refresh's redraw is
        // pending.
        this.pendingActions.clear();

        if (this.isActive()) {
            if (this.view == null || !this.view.isMapReady()) {
                // The redraw and the camera fit are queued as one action, so the shapes are drawn
                // before the camera is fitted to them.
                this.pendingActions.add(() -> {
                        redrawRoute();
                        JourneyAbstractPresenter.this.showRoute(journey.journey, false);
                });
            } else {
                this.redrawRoute();
                this.showRoute(this.journey.journey, false);
            }
        }
    }

    public void onMapReady(GoogleMap map) {
        new StringBuilder("mapReady ").append(map).append(" actions ").append(this.pendingActions.size());
        FileLogger.flush();

        // The map is stored before the loop because each queued action draws on this.map.
        this.map = map;
        // The copy-on-write list iterates over a snapshot. Actions queued while these run, for
        // example by a draw that still sees the view as not ready, are not run here and are
        // removed by the clear below.
        for (Runnable action : this.pendingActions) {
            action.run();
        }
        this.pendingActions.clear();
    }

    final void clearRoutes() {
        this.logger
            .logWithStack("remove mRoutesPolylines " + this.routePolylines
                + " mOfftrackCircles " + this.offtrackCircles, 4);

        if (this.routePolylines != null) {
            for (Polyline polyline : this.routePolylines) {
                polyline.remove();
            }
        }
        // A fresh list replaces the old one even when the old one was null, which gives the draw
        // actions a list to add new shapes to.
        this.routePolylines = new ArrayList<>();

        if (this.offtrackCircles != null) {
            for (Circle circle : this.offtrackCircles) {
                circle.remove();
            }
        }
        this.offtrackCircles = new ArrayList<>();
    }

    // returns null when no point was added
    protected final LatLngBounds.Builder buildBounds(boolean includeCurrentPosition) {
        Arrays.toString(Thread.currentThread().getStackTrace());
        FileLogger.flush();
        // Origin and destination are included whenever they are set, and the last known position
        // only when asked for. LatLngBounds.Builder.build throws when no point was added, which is
        // why this returns null in that case.
        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        boolean atLeastOneMarker = false;
        if (this.origin != null) {
            atLeastOneMarker = true;
            bounds.include(this.origin.toLatLng());
        }
        if (this.destination != null) {
            atLeastOneMarker = true;
            bounds.include(this.destination.toLatLng());
        }

        if (includeCurrentPosition && this.locationService.getLastLatLng() != null) {
            atLeastOneMarker = true;
            bounds.include(this.locationService.getLastLatLng().toLatLng());
        }
        return atLeastOneMarker ? bounds : null;
    }

    private static void includeRoute(JourneyData route, LatLngBounds.Builder bounds) {
        // With an active route, only its points and its off-track points count. Without one, every
        // calculated route is included, and off-track points are ignored.
        if (route.activeRoute != null) {
            for (GeoPoint point : route.activeRoute.routePoints) {
                bounds.include(point.toLatLng());
            }
            if (route.offtracks != null) {
                for (GeoPoint offtrack : route.offtracks) {
                    bounds.include(offtrack.toLatLng());
                }
            }
        } else {
            includeLegs(route.calculatedRoutes, bounds);
        }
    }

    protected static void includeLegs(
            List<SerializableRouteInfo> legs, LatLngBounds.Builder bounds
    ) {
        // Every point of every leg widens the bounds, and an empty list adds nothing.
        for (SerializableRouteInfo leg : legs) {
            for (GeoPoint point : leg.routePoints) {
                bounds.include(point.toLatLng());
            }
        }
    }

    public final void showRoute(JourneyData route, boolean includeRings) {

        // Passing !includeRings means the current position is fitted only when rings are not. A
        // ring view therefore frames the markers, the routes and the rings alone.
        final LatLngBounds.Builder bounds
            = this.buildBounds(!includeRings);

        if (bounds == null) {
            this.logger.logWithStack("no valid points added to the builder WTF?", 4);
            return;
        }

        // A null route still fits the camera to the markers and the position. Each rerouted
        // journey is included by the same rules as the main one.
        if (route != null) {
            includeRoute(route, bounds);
            if (route.rerouted != null) {
                for (JourneyData rerouted : route.rerouted) {
                    includeRoute(rerouted, bounds);
                }
            }
        }

        if (includeRings) {
            if (route.rings != null && !route.rings.isEmpty()) {
                for (Ring ring : route.rings) {
                    bounds.include(ring.location.toLatLng());
                }
            }
        }

        this.moveCamera(bounds.build());
    }

    final void moveCamera(final LatLngBounds bounds) {
        // Without a view, nothing is moved or queued, so this fit is lost.
        if (this.view == null) {
            return;
        }
        FileLogger.flush();
        if (this.view.isMapReady()) {
            this.animateCamera(bounds);
        } else {
            this.pendingActions.add(() -> animateCamera(bounds));
        }
    }

    private void animateCamera(LatLngBounds bounds) {

        assert this.view != null;
        assert this.map != null;

        final int mapWidth = this.view.getMapFragment()
                .getView().getWidth();
        // Padding is 5% of the map width in integer arithmetic, with the multiplication done
        // first. A 1080 px wide map gives 1080 * 5 / 100 = 54 px from each edge, where dividing
        // first would give 50.
        final CameraUpdate update = CameraUpdateFactory.newLatLngBounds(
                bounds,
                mapWidth,
                this.view.getMapFragment()
                        .getView().getHeight(),
                mapWidth * 5 / 100
        );

        this.map.animateCamera(update);
    }

    public final void setOrigin(Address address) {
        // The address is stored at once, so buildBounds can use it while the marker still waits
        // for the map.
        this.origin = address;
        if (this.view.isMapReady()) {
            this.addMarker(address, R.mipmap.ic_marker_address_from);
        } else {
            this.pendingActions.add(
                () -> {
                    JourneyAbstractPresenter.this
                            .addMarker(address, R.mipmap.ic_marker_address_from);
                }
            );
        }
    }

    public final void setDestination(Address address) {
        this.destination = address;
        if (this.view.isMapReady()) {
            this.addMarker(address, R.mipmap.ic_marker_address_to);
        } else {
            this.pendingActions.add(
                () -> JourneyAbstractPresenter.this
                                    .addMarker(address, R.mipmap.ic_marker_address_to)
            );
        }
    }

    private void addMarker(Address address, int iconRes) {
        // The icon decides the slot: the destination icon replaces destinationMarker, and any
        // other icon replaces originMarker. The new marker is added before the old one is removed.
        final boolean isAddressTo = iconRes == R.mipmap.ic_marker_address_to;

        final Marker marker
                = this.map.addMarker(
                new MarkerOptions()
                        .position(new LatLng(address.latitude, address.longitude))
                        .title(address.addressShort)
                        .icon(BitmapDescriptorFactory.fromResource(iconRes))
                        .draggable(false)
        );

        if (isAddressTo) {
            if (this.destinationMarker != null) {
                this.destinationMarker.remove();
            }
            this.destinationMarker = marker;
        } else {
            if (this.originMarker != null) {
                this.originMarker.remove();
            }
            this.originMarker = marker;
        }
    }

    protected final void redrawRoute() {
        // Reads the current journey, removes the old shapes, then draws the main route followed by
        // each rerouted journey.
        final JourneyData route = this.journey.journey;
        clearRoutes();
        drawRoute(route);
        if (route.rerouted != null) {
            for (JourneyData rerouted : route.rerouted) {
                drawRoute(rerouted);
            }
        }
    }

    private void drawRoute(JourneyData route) {

        // activeRoute is read without a null check, so every journey drawn here needs an active
        // route.
        drawPolyline(route.activeRoute.routePoints, Color.BLACK);

        if (route.offtracks != null) {
            // Each off-track point becomes a red circle with a radius of 2.5 metres. Each one is
            // drawn now or queued on its own, depending on map readiness at that moment.
            for (final GeoPoint offtrackPoint : route.offtracks) {

                final Runnable redrawAction = () -> {
                    final LatLng latLng = new LatLng(offtrackPoint.latitude, offtrackPoint.longitude);
                    final CircleOptions options = new CircleOptions()
                            .center(latLng)
                            .fillColor(Color.RED)
                            .strokeColor(Color.RED)
                            .radius(2.5);
                    assert JourneyAbstractPresenter.this.map != null;
                    final Circle circle = JourneyAbstractPresenter.this.map.addCircle(options);
                    JourneyAbstractPresenter.this.offtrackCircles.add(circle);
                };

                if (this.view == null || !this.view.isMapReady()) {
                    this.pendingActions.add(redrawAction);
                } else {
                    redrawAction.run();
                }
            }
        }
    }

    final void drawPolyline(GeoPoint[] points, final int color) {
        new StringBuilder("points ").append(points.length).append(" map ").append(this.map);
        FileLogger.flush();
        // The options and their points are fixed at this call, so a queued polyline draws the
        // points as they were when drawPolyline was called.
        final PolylineOptions options = new PolylineOptions()
                .width(5)
                .color(color)
                .geodesic(true);

        for (GeoPoint point : points) {
            options.add(new LatLng(point.latitude, point.longitude));
        }
        final Runnable polylineAction = () -> {

            assert JourneyAbstractPresenter.this.map != null;
            final Polyline polyline = JourneyAbstractPresenter.this.map.addPolyline(options);
            polyline.setClickable(true);
            // Black lines get z-index 1000, so they lie above lines of any other colour at 0.
            polyline.setZIndex(color == Color.BLACK ? 1000.0F : 0.0F);
            routePolylines.add(polyline);
        };

        if (this.view == null || !this.view.isMapReady()) {
            this.logger.logWithStack("polyline defer draw", 4);
            this.pendingActions.add(polylineAction);
        } else {
            this.logger.logWithStack("polyline draw immediately", 4);
            polylineAction.run();
        }
    }
}
