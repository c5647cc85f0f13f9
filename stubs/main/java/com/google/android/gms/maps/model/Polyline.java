// Stand-in for Google Maps' Polyline (Play services maps, not served here): kept in its map's list;
// changes redraw the map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final String id;
    private final List<Polyline> owner;
    private final Runnable changed;
    private final List<LatLng> points;
    private final float width;
    private int color;
    private float zIndex;
    private boolean clickable;

    public Polyline(PolylineOptions options, String id, List<Polyline> owner, Runnable changed) {
        this.id = id;
        this.owner = owner;
        this.changed = changed;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
    }

    public String getId() {
        return id;
    }

    /**
     * This returns the live list, so changes made through it appear at the next draw, whereas the
     * Maps SDK returns a snapshot copy.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed.run();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
