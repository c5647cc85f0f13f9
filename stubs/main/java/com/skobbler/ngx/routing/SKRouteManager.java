// Stand-in for the Skobbler SDK's SKRouteManager (an online routing engine, not served here): each
// route runs from the start through the via points to the destination as straight legs.
package com.skobbler.ngx.routing;

import android.os.Handler;
import android.os.Looper;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKMaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main mode follows the straight legs; alternative k bends each leg at its middle, sideways by
 * 15% of the leg per pair of alternatives, to the left for odd k and to the right for even k. Route
 * points lie at most 25 m apart; there is an advice at every corner after the start, the last one
 * at the destination. Results are kept by route id until clearAllRoutesFromCache, and the listener
 * set at calculateRoute time hears about them on the main thread.
 */
public class SKRouteManager {
    private static final SKRouteManager INSTANCE = new SKRouteManager();
    private static final double EARTH_RADIUS = 6371008.8;
    private static final double STEP = 25;

    private SKRouteListener listener;
    private int nextRouteId = 1;
    private final Map<Integer, List<SKExtendedRoutePosition>> points = new HashMap<>();
    private final Map<Integer, List<SKRouteAdvice>> advices = new HashMap<>();

    public static SKRouteManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setRouteListener(SKRouteListener listener) {
        this.listener = listener;
    }

    /** Only the map shows a current route, and there is none. */
    public void clearCurrentRoute() { }

    public synchronized void clearAllRoutesFromCache() {
        points.clear();
        advices.clear();
    }

    /** Null for an unknown route or one calculated without extended points. */
    public synchronized List<SKExtendedRoutePosition> getExtendedRoutePointsForRouteByUniqueId(int routeId) {
        return points.get(routeId);
    }

    /** Null for an unknown route or one calculated without advices. */
    public synchronized List<SKRouteAdvice> getAdviceListForRouteByUniqueId(int routeId, SKMaps.SKDistanceUnitType unit) {
        return advices.get(routeId);
    }

    public synchronized void calculateRoute(SKRouteSettings settings) {
        final SKRouteListener target = listener;
        final SKRouteListener.SKRoutingErrorCode error = check(settings);
        final List<SKRouteInfo> routes = new ArrayList<>();
        if (error == null) {
            List<SKRouteSettings.SKRouteMode> modes = new ArrayList<>();
            modes.add(settings.routeMode);
            if (settings.alternativeRouteModes != null) {
                for (SKRouteAlternativeSettings alternative : settings.alternativeRouteModes) {
                    modes.add(alternative.routeMode);
                }
            }
            // The count is capped by both the request and the modes on hand: maximumReturnedRoutes
            // of 0 still gives one route, and 3 requested with one alternative mode gives two. The
            // SDK instead returns what its road search finds, which can be fewer.
            int count = Math.min(Math.max(settings.maximumReturnedRoutes, 1), modes.size());
            for (int i = 0; i < count; i++) {
                routes.add(route(settings, modes.get(i), i));
            }
        }
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    target.onRouteCalculationFailed(error);
                }
                for (SKRouteInfo route : routes) {
                    target.onRouteCalculationCompleted(route);
                }
                target.onAllRoutesCompleted();
            }
        });
    }

    private static SKRouteListener.SKRoutingErrorCode check(SKRouteSettings settings) {
        if (!valid(settings.startCoordinate)) {
            return SKRouteListener.SKRoutingErrorCode.INVALID_START;
        }
        if (!valid(settings.destinationCoordinate)) {
            return SKRouteListener.SKRoutingErrorCode.INVALID_DESTINATION;
        }
        if ((settings.viaPoints == null || settings.viaPoints.isEmpty())
                && distance(settings.startCoordinate, settings.destinationCoordinate) < 1) {
            return SKRouteListener.SKRoutingErrorCode.SAME_START_AND_DESTINATION;
        }
        return null;
    }

    private static boolean valid(SKCoordinate c) {
        return c != null && Math.abs(c.getLatitude()) <= 90 && Math.abs(c.getLongitude()) <= 180;
    }

    private SKRouteInfo route(SKRouteSettings settings, SKRouteSettings.SKRouteMode mode, int alternative) {
        List<SKCoordinate> corners = new ArrayList<>();
        corners.add(settings.startCoordinate);
        if (settings.viaPoints != null) {
            for (SKViaPoint via : settings.viaPoints) {
                corners.add(via.getPosition());
            }
        }
        corners.add(settings.destinationCoordinate);
        if (alternative > 0) {
            // The division is integer, so alternative 1 bends by 0.15 of the leg, 2 by -0.15, 3 by
            // 0.30 and 4 by -0.30. The SDK's alternatives come from different roads, not from bent
            // legs.
            double side = (alternative % 2 == 1 ? 0.15 : -0.15) * ((alternative + 1) / 2);
            List<SKCoordinate> bent = new ArrayList<>();
            bent.add(corners.get(0));
            for (int i = 1; i < corners.size(); i++) {
                SKCoordinate a = corners.get(i - 1);
                SKCoordinate b = corners.get(i);
                // Equirectangular: a longitude degree is cos(latitude) times a latitude degree.
                double k = Math.cos(Math.toRadians((a.getLatitude() + b.getLatitude()) / 2));
                double dx = (b.getLongitude() - a.getLongitude()) * k;
                double dy = b.getLatitude() - a.getLatitude();
                bent.add(new SKCoordinate((a.getLatitude() + b.getLatitude()) / 2 + side * dx,
                        (a.getLongitude() + b.getLongitude()) / 2 - side * dy / k));
                bent.add(b);
            }
            corners = bent;
        }

        List<SKExtendedRoutePosition> routePoints = new ArrayList<>();
        List<SKRouteAdvice> routeAdvices = new ArrayList<>();
        routePoints.add(new SKExtendedRoutePosition(corners.get(0)));
        double length = 0;
        for (int i = 1; i < corners.size(); i++) {
            SKCoordinate a = corners.get(i - 1);
            SKCoordinate b = corners.get(i);
            double d = distance(a, b);
            // A 60 m leg gets ceil(60 / 25) = 3 points 20 m apart; a zero-length leg still gets
            // one point, a copy of its corner.
            int steps = Math.max(1, (int) Math.ceil(d / STEP));
            for (int s = 1; s <= steps; s++) {
                double f = (double) s / steps;
                routePoints.add(new SKExtendedRoutePosition(new SKCoordinate(
                        a.getLatitude() + f * (b.getLatitude() - a.getLatitude()),
                        a.getLongitude() + f * (b.getLongitude() - a.getLongitude()))));
            }
            routeAdvices.add(new SKRouteAdvice(b));
            length += d;
        }

        int routeId = nextRouteId++;
        if (settings.requestExtendedPoints) {
            points.put(routeId, routePoints);
        }
        if (settings.requestAdvices) {
            advices.put(routeId, routeAdvices);
        }
        // Time is length over speed in m/s, so 3000 m by bicycle at 15 km/h is 3000 / 4.17 ≈ 720
        // s, whereas the SDK estimates from the roads travelled.
        return new SKRouteInfo(routeId, mode, (int) Math.round(length),
                (int) Math.round(length / (mode.speed / 3.6)));
    }

    /** Haversine distance in metres. */
    private static double distance(SKCoordinate a, SKCoordinate b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
