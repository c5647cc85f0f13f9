// Stand-in for Google Maps' GoogleMap (Play services maps, not served here): keeps its markers,
// polylines, circles, camera, UI settings and listeners, and draws them on a plain view (no tiles).
// The view projects linearly: the camera target is at the view centre, with the ground resolution
// of the zoom level at the target's latitude. A tap is a marker click near a marker, else a
// polyline click near a clickable polyline, else a map click; a long press is a long click; a drag
// pans the camera when scroll gestures are on.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }
    public interface OnMapLoadedCallback { void onMapLoaded(); }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }

    private static final double METRES_PER_DEGREE = 111320.0;
    /** Ground metres per pixel at zoom 0 on the equator. */
    private static final double METRES_PER_PIXEL_ZOOM_0 = 156543.03392;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            if (view != null)
                view.invalidate();
        }
    };
    private int nextId;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private boolean myLocationEnabled;
    private MapSurface view;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMapLoadedCallback mapLoadedCallback;

    FrameLayout createView(Context context) {
        view = new MapSurface(context);
        return view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, "m" + nextId++, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, "pl" + nextId++, polylines, redraw);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, redraw);
        circles.add(circle);
        redraw.run();
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds == null) {
            target = update.target;
            zoom = update.zoom;
        } else {
            LatLngBounds b = update.bounds;
            // Unlike the Maps SDK, which throws IllegalStateException for a bounds update without
            // a size when the map view has not been laid out, this stub goes on with a size of 0,
            // and the Math.max(1, ...) below then fits the bounds into a 1-pixel span.
            int width = update.width > 0 ? update.width : view == null ? 0 : view.getWidth();
            int height = update.width > 0 ? update.height : view == null ? 0 : view.getHeight();
            target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            double cos = Math.cos(Math.toRadians(target.latitude));
            double metresPerPixel = Math.max(
                    (b.northeast.latitude - b.southwest.latitude) * METRES_PER_DEGREE / Math.max(1, height - 2 * update.padding),
                    (b.northeast.longitude - b.southwest.longitude) * METRES_PER_DEGREE * cos / Math.max(1, width - 2 * update.padding));
            zoom = metresPerPixel > 0
                    ? (float) (Math.log(METRES_PER_PIXEL_ZOOM_0 * cos / metresPerPixel) / Math.log(2)) : 21f;
        }
        zoom = Math.max(2f, Math.min(21f, zoom));
        redraw.run();
    }

    /** Moves at once; there is no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Draws a dot at the GPS provider's last known fix. */
    public void setMyLocationEnabled(boolean enabled) {
        // The Maps SDK throws SecurityException here without a location permission; this stub does
        // not check, and the missing permission surfaces only when onDraw asks LocationManager for
        // the last fix.
        myLocationEnabled = enabled;
        redraw.run();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    /** The map has nothing to load: the callback runs on the main thread soon after. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedCallback == callback)
                        callback.onMapLoaded();
                }
            });
        }
    }

    /** Answers on the main thread with a picture of the map view, or null before it has a size. */
    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                }
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    private double metresPerPixel() {
        return METRES_PER_PIXEL_ZOOM_0 * Math.cos(Math.toRadians(target.latitude)) / Math.pow(2, zoom);
    }

    private PointF toScreen(LatLng point) {
        double m = metresPerPixel();
        double cos = Math.cos(Math.toRadians(target.latitude));
        return new PointF(
                (float) (view.getWidth() / 2.0 + (point.longitude - target.longitude) * METRES_PER_DEGREE * cos / m),
                (float) (view.getHeight() / 2.0 - (point.latitude - target.latitude) * METRES_PER_DEGREE / m));
    }

    private LatLng fromScreen(float x, float y) {
        double m = metresPerPixel();
        double cos = Math.cos(Math.toRadians(target.latitude));
        return new LatLng(target.latitude - (y - view.getHeight() / 2.0) * m / METRES_PER_DEGREE,
                target.longitude + (x - view.getWidth() / 2.0) * m / (METRES_PER_DEGREE * cos));
    }

    private void tap(float x, float y) {
        float density = view.getResources().getDisplayMetrics().density;
        Marker marker = null;
        double best = 24 * density;
        for (Marker candidate : markers) {
            PointF p = toScreen(candidate.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) {
                best = d;
                marker = candidate;
            }
        }
        if (marker != null) {
            // Without a listener, or when it returns false, the camera centres on the marker and
            // its info window opens.
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                target = marker.getPosition();
                marker.showInfoWindow();
            }
            return;
        }
        Polyline polyline = null;
        best = 12 * density;
        for (Polyline candidate : polylines) {
            List<LatLng> points = candidate.getPoints();
            for (int i = 1; candidate.isClickable() && i < points.size(); i++) {
                double d = distanceToSegment(x, y, toScreen(points.get(i - 1)), toScreen(points.get(i)));
                if (d <= best) {
                    best = d;
                    polyline = candidate;
                }
            }
        }
        // An open info window stays shown after a tap away from every marker, whereas the Maps SDK
        // closes it on a map tap.
        if (polyline != null && polylineClickListener != null)
            polylineClickListener.onPolylineClick(polyline);
        else if (mapClickListener != null)
            mapClickListener.onMapClick(fromScreen(x, y));
    }

    private static double distanceToSegment(float x, float y, PointF a, PointF b) {
        double dx = b.x - a.x, dy = b.y - a.y;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / lengthSquared));
        return Math.hypot(a.x + t * dx - x, a.y + t * dy - y);
    }

    /** The map's view: draws the shapes and turns touches into clicks. */
    private final class MapSurface extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        MapSurface(Context context) {
            super(context);
            setWillNotDraw(false);
            setBackgroundColor(0xffe8e4dc);
            // Only taps, long presses and one-finger pans are handled; unlike the Maps SDK there
            // is no pinch or double-tap zoom, rotation or tilt.
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    tap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (mapLongClickListener != null)
                        mapLongClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (!uiSettings.scrollGesturesEnabled)
                        return false;
                    target = fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy);
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            for (Circle circle : circles) {
                PointF c = toScreen(circle.getCenter());
                float r = (float) (circle.getRadius() / metresPerPixel());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(circle.getFillColor());
                canvas.drawCircle(c.x, c.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                // Circle strokes are always 1 pixel wide here, while the Maps SDK's circles
                // default to a 10-pixel stroke.
                paint.setStrokeWidth(1);
                paint.setColor(circle.getStrokeColor());
                canvas.drawCircle(c.x, c.y, r, paint);
            }
            List<Polyline> lines = new ArrayList<>(polylines);
            Collections.sort(lines, new Comparator<Polyline>() {
                @Override
                public int compare(Polyline a, Polyline b) {
                    return Float.compare(a.getZIndex(), b.getZIndex());
                }
            });
            for (Polyline line : lines) {
                Path path = new Path();
                for (LatLng point : line.getPoints()) {
                    PointF p = toScreen(point);
                    if (path.isEmpty())
                        path.moveTo(p.x, p.y);
                    else
                        path.lineTo(p.x, p.y);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.getWidth());
                paint.setColor(line.getColor());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Marker marker : markers) {
                PointF p = toScreen(marker.getPosition());
                // The marker's icon is never drawn: every marker is a red dot, unlike the Maps
                // SDK, which draws the given icon or its default pin.
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y, 8 * density, paint);
                if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), p.x, p.y - 12 * density, paint);
                }
            }
            if (myLocationEnabled) {
                Location fix = ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE))
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (fix != null) {
                    PointF p = toScreen(new LatLng(fix.getLatitude(), fix.getLongitude()));
                    paint.setColor(Color.BLUE);
                    canvas.drawCircle(p.x, p.y, 6 * density, paint);
                }
            }
        }
    }
}
