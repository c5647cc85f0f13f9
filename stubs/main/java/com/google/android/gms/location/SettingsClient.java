// Stand-in for Play services' SettingsClient (Play services location, not served here): the check
// answers from the platform LocationManager's GPS provider. Missing provider: ApiException 8502
// (settings change unavailable); provider off: ResolvableApiException 6 (resolution required),
// whose resolution opens the platform location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class SettingsClient {
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * The request is ignored, unlike Play services, which checks the settings its location
     * requests need.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        boolean gpsPresent = providers.contains(LocationManager.GPS_PROVIDER);
        boolean gpsUsable = gpsPresent && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsPresent)
            return Tasks.forException(new ApiException(new Status(8502, "No GPS provider")));
        if (!gpsUsable) {
            PendingIntent settings = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            return Tasks.forException(new ResolvableApiException(new Status(6, "GPS provider is off", settings)));
        }
        boolean networkPresent = providers.contains(LocationManager.NETWORK_PROVIDER);
        boolean blePresent = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        BluetoothManager bluetooth = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetooth == null ? null : bluetooth.getAdapter();
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(gpsUsable,
                networkPresent && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER),
                blePresent && adapter != null && adapter.isEnabled(),
                gpsPresent, networkPresent, blePresent)));
    }
}
