/*
 * Relays fused location updates and its own lifecycle to the listener LocationManager installs
 * after binding. SettingsResultListener fills in the client and callback and removeLocationUpdates
 * clears the callback; unbinding or task removal stops updates, while task removal and destruction
 * report onStopped so the manager can stop and unbind.
 */
package co.welvatra.logic.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;

import co.welvatra.logic.model.Address;
import co.welvatra.utils.FileLogger;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;

/**
 * Bound service holding the fused location client and the location callback used by the LocationManager.
 */

public class LocationService extends Service {

    private final IBinder binder = new LocalBinder();
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Non-null once updates have been registered and until removeLocationUpdates;
     * SettingsResultListener registers only when it is null.
     */
    LocationCallback locationCallback;
    LocationServiceListener listener;
    /**
     * context, listener and logger are set by the manager after binding and are null before that,
     * hence the null checks below.
     */
    Context context;
    FileLogger logger;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        removeLocationUpdates();
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed; a recreated
        // instance has no listener or logger until a manager binds again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (logger != null) {
            logger.logWithStack("location service destroy", 4);
        }
        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (logger != null) {
            logger.logWithStack("task removed", 4);
        }
        removeLocationUpdates();
        if (listener != null) {
            listener.onStopped();
        }
    }

    public final void removeLocationUpdates() {
        if (logger != null) {
            logger.logWithStack("LocationService.java:165", 4);
        }
        if (fusedLocationClient != null && locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            // Clearing the callback lets the next successful settings check register a new one.
            locationCallback = null;
        }
    }

    public final class LocalBinder extends Binder {
        LocationService getService() {
            return LocationService.this;
        }
    }

    public interface LocationServiceListener {
        void onLocationChanged(Location location);

        void onAddressGeocoded(Address address);

        void onSettingsSatisfied();

        void onError(String errorMessage);

        void onResolvableError(ResolvableApiException status);

        void onStopped();
    }
}
