// Stand-in for Play services' LocationResult (Play services location, not served here).
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /** The newest fix, or null if there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
