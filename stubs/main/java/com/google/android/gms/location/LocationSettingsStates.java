// Stand-in for Play services' LocationSettingsStates (Play services location, not served here).
package com.google.android.gms.location;

public final class LocationSettingsStates {
    private final boolean gpsUsable, networkLocationUsable, bleUsable;
    private final boolean gpsPresent, networkLocationPresent, blePresent;

    LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable, boolean bleUsable,
                           boolean gpsPresent, boolean networkLocationPresent, boolean blePresent) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
        this.bleUsable = bleUsable;
        this.gpsPresent = gpsPresent;
        this.networkLocationPresent = networkLocationPresent;
        this.blePresent = blePresent;
    }

    public boolean isGpsUsable() { return gpsUsable; }
    public boolean isGpsPresent() { return gpsPresent; }
    public boolean isNetworkLocationUsable() { return networkLocationUsable; }
    public boolean isNetworkLocationPresent() { return networkLocationPresent; }
    public boolean isLocationUsable() { return gpsUsable || networkLocationUsable; }
    public boolean isLocationPresent() { return gpsPresent || networkLocationPresent; }
    public boolean isBleUsable() { return bleUsable; }
    public boolean isBlePresent() { return blePresent; }
}
