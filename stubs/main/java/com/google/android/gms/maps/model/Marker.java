// Stand-in for Google Maps' Marker (Play services maps, not served here): kept in its map's list;
// changes redraw the map view.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final String id;
    private final List<Marker> owner;
    private final Runnable changed;
    private final LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private Object tag;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, String id, List<Marker> owner, Runnable changed) {
        this.id = id;
        this.owner = owner;
        this.changed = changed;
        // A missing position is not rejected here, unlike the Maps SDK's addMarker, which throws
        // IllegalArgumentException; the null fails later when the marker is drawn or a tap is
        // measured.
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** One info window (the title above the marker) is shown at a time. */
    public void showInfoWindow() {
        for (Marker marker : owner)
            marker.infoWindowShown = false;
        infoWindowShown = true;
        changed.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
        changed.run();
    }
}
