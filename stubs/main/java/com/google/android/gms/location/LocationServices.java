// Stand-in for Play services' LocationServices (Play services location, not served here): its
// clients hand on to the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
