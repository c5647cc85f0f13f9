// Stand-in for Google Maps' Circle (Play services maps, not served here): kept in its map's list.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private final Runnable changed;
    private final CircleOptions options;

    public Circle(CircleOptions options, List<Circle> owner, Runnable changed) {
        this.options = options;
        this.owner = owner;
        this.changed = changed;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
