/*
 * Keeps one shared manager for device location and reverse geocoding, built on a LocationService
 * it binds to when created. Once the binding connects, the manager gives the service its context,
 * logger and itself as listener, then also starts it. start and startWithMap register
 * LocationListener objects and, when the fine location permission is held, call
 * requestLocationUpdates; that checks device settings and leaves the outcome to
 * SettingsResultListener, which reports back through the LocationServiceListener callbacks here.
 * New locations are stored as lastLocation and passed to every registered listener, while
 * requesting and unresolvableError stop overlapping or hopeless settings checks.
 */
package co.welvatra.logic.location;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import co.welvatra.R;
import co.welvatra.logic.model.Address;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.ConfirmDialog;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LocationManager implements LocationService.LocationServiceListener {

    private static LocationManager instance;
    /**
     * A set, so registering the same listener twice keeps one entry; entries leave only through
     * removeListener.
     */
    private final Set<LocationListener> listeners;
    public final FileLogger logger;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; requestAddress,
     * stopLocationUpdates and requestLocationUpdates skip their work while it is null.
     */
    public LocationService service;
    public Context context;
    /**
     * Most recent non-null location from onLocationChanged; null before the first one arrives.
     */
    public Location lastLocation;
    public BaseActivity activity;
    /**
     * True from the moment requestLocationUpdates starts a settings check until
     * onSettingsSatisfied, onError, or onResolvableError without an activity clears it; while
     * true, further requests return early.
     */
    public AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set by onError and not cleared in this class, so after that requestLocationUpdates returns
     * at its first check.
     */
    public AtomicBoolean unresolvableError = new AtomicBoolean(false);

    private AddressListener addressListener;

    private LocationManager(Context ctx, FileLogger logger) {
        this.logger = logger;
        this.context = ctx;

        // Binding completes asynchronously, so service stays null until onServiceConnected;
        // BIND_AUTO_CREATE creates the service if it is not running.
        context.bindService(new Intent(context, LocationService.class),
                serviceConnection,
                Context.BIND_AUTO_CREATE);
        listeners = new HashSet<>();
    }

    /**
     * Only the first call's context and logger are used; later calls return the same manager and
     * ignore their arguments.
     */
    public static LocationManager getInstance(Context ctx, FileLogger logger) {
        if (instance == null) {
            instance = new LocationManager(ctx, logger);
        }
        return instance;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;

            LocationManager.this.service = binder.getService();

            // These must be set before updates start, since SettingsResultListener and the
            // service's lifecycle methods read them.
            LocationManager.this.service.context = context;
            LocationManager.this.service.logger = logger;
            LocationManager.this.service.listener = LocationManager.this;

            // Starting as well as binding keeps the service alive after unbinding, until stopSelf
            // runs in onStopped.
            context.startService(new Intent(context, LocationService.class));
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            LocationManager.this.service = null;
        }
    };

    /**
     * Callback from the location service that is called when the service stops.
     * Stops the location service and unbinds from it.
     */
    @Override
    public void onStopped() {
        // onTaskRemoved and onDestroy can each call this, and unbinding a connection that is no
        // longer bound throws, so any failure here is only logged.
        try {
            service.stopSelf();
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            Log.d("LOCATION_APP", e.getMessage());
        }
    }

    public Address getLastLatLng() {
        if (lastLocation != null) {
            return new Address(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    public void requestAddress(Address address, AddressListener addressListener) {
        // The bound service is the Geocoder's context; with no service or no address nothing is
        // queued and the listener is never called.
        if (service != null && address != null) {
            // Only the most recent listener hears about a failed lookup. A result goes to the
            // listener of its own request.
            this.addressListener = addressListener;

            // the lookup runs on a background thread and the result comes back on the main thread
            new AsyncTask<Address, Void, Address>() {
                @Override
                protected Address doInBackground(Address... params) {
                    return geocode(params);
                }

                @Override
                protected void onPostExecute(Address result) {
                    logger.logWithStack("address geocoded " + result, 4);
                    // This is the listener passed with this request and captured by the task, not
                    // the shared field.
                    addressListener.onAddressResult(result);
                }

                // Reverse geocodes at most one match and writes its text into the same Address
                // object that was passed in, which is then returned.
                protected Address geocode(Address... addresses) {
                    LocationService service = LocationManager.this.service;
                    Address address = addresses[0];
                    Geocoder geocoder = new Geocoder(service, Locale.getDefault());
                    List<android.location.Address> results = null;
                    try {
                        results = geocoder.getFromLocation(address.latitude, address.longitude, 1);
                    } catch (IOException e) {
                        // On I/O or coordinate errors results stays null, so the address comes
                        // back with both texts empty and still reaches the caller's listener.
                        service.logger.logWithStack("LocationService.java:94 " + e, 4);
                    } catch (IllegalArgumentException e) {
                        service.logger.logWithStack("LocationService.java:97 " + e.getMessage() + " Latitude = "
                                + address.latitude + ", Longitude = " + address.longitude, 4);
                    } catch (Throwable e) {
                        // Any other failure blanks both texts and reports the address through the
                        // service listener, which is this manager's onAddressGeocoded, before
                        // rethrowing.
                        address.addressShort = "";
                        address.address = "";
                        service.listener.onAddressGeocoded(address);
                        throw e;
                    }
                    String shortAddress = "";
                    String fullAddress = "";
                    if (results != null && !results.isEmpty()) {
                        service.logger.logWithStack("addresses found " + results.size(), 4);
                        android.location.Address found = results.get(0);
                        List<String> lines = new ArrayList<>();
                        for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
                            lines.add(found.getAddressLine(i));
                        }
                        String firstLine = found.getAddressLine(0);
                        // List.toString joins with ", ", so lines "1 High St, Town" and "Country"
                        // give "1 High St, Town, Country" once the brackets are removed.
                        fullAddress = lines.toString().replace("[", "").replace("]", "");
                        // With a single line the short form is its text before the first comma, so
                        // "1 High St, Town" gives "1 High St"; with several lines it is the whole
                        // first line.
                        shortAddress = lines.size() == 1 ? firstLine.split(",")[0] : firstLine;
                    }
                    address.addressShort = shortAddress;
                    address.address = fullAddress;
                    return address;
                }
            }.execute(address);
        } else {
            logger.logWithStack("ignoring because service is not ready or address is null: " + (address == null), 4);
        }
    }

    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public void start(Context context, LocationListener listener) {
        logger.logWithStack("LocationManager.java:127", 4);
        // The listener is kept even when the permission is missing, so it receives locations once
        // updates start later.
        if (listener != null) {
            listeners.add(listener);
        }

        // for android API level at least 23, wait until the fine location permission is granted
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            logger.logWithStack("do nothing because the prompt will be done by the activity", 4);
        } else {
            requestLocationUpdates();
        }
    }

    /**
     * Stores the activity that error display and the settings prompt depend on; the map's
     * my-location layer is enabled only after the permission check passes or on versions before M.
     */
    public void startWithMap(BaseActivity activity, GoogleMap map, LocationListener locationListener) {
        logger.logWithStack("LocationManager.java:149", 4);
        if (locationListener != null) {
            listeners.add(locationListener);
        }
        this.activity = activity;
        // for android API level at least 23, wait until the fine location permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                logger.logWithStack("do nothing because the permissions are asked in blePermissionsNeeded", 4);
                return;
            } else {
                requestLocationUpdates();
                if (map != null) {
                    map.setMyLocationEnabled(true);
                }
            }
        } else {
            requestLocationUpdates();
            if (map != null) {
                map.setMyLocationEnabled(true);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            lastLocation = location;
            for (LocationListener listener : listeners) {
                listener.onLocation(location);
            }
        }
    }

    @Override
    public void onAddressGeocoded(Address address) {
        logger.logWithStack("address geocoded " + address, 4);
        if (addressListener != null) {
            addressListener.onAddressResult(address);
        }
    }

    @Override
    public void onError(String errorMessage) {
        logger.logWithStack("onLocationErrorUnresolvable " + errorMessage, 4);

        // requesting is released, and unresolvableError makes later requestLocationUpdates calls
        // return at once while it stays set.
        requesting.set(false);
        unresolvableError.set(true);

        if (activity != null) {
            activity.showError(WelvatraException.newLocationDisabled(errorMessage));
        }
    }

    @Override
    public void onResolvableError(ResolvableApiException status) {
        logger.logWithStack("onLocationError " + status, 4);
        if (activity != null) {
            try {
                // Show the Location Services prompt dialog
                status.startResolutionForResult(activity, 555);
                activity.onSystemActivityShown();
            } catch (IntentSender.SendIntentException e) {
                logger.logWithStack("onLocationError " + e.getMessage(), 4);
            }
        } else {
            // Without an activity no prompt can be shown, so the flag is released for a later
            // attempt.
            requesting.set(false);
        }
    }

    @Override
    public void onSettingsSatisfied() {
        // Called after a successful check and for status codes SettingsResultListener does not act
        // on; either way the next requestLocationUpdates may run a new check.
        requesting.set(false);
    }

    /**
     * Shows why the location permission is needed. Confirming asks for it under request code 64.
     */
    public void requestBlePermission(BaseActivity activity) {
        ConfirmDialog dialog = ConfirmDialog.newConfirmDialog();
        dialog.setMessage(R.string.permission_rationale);
        dialog.listener = new PermissionRequestListener(this, activity);
        activity.showDialog(dialog);
    }

    public void stopLocationUpdates() {
        // The service drops its callback, so a later successful settings check registers a new
        // one.
        if (service != null) {
            service.removeLocationUpdates();
        }
    }

    public void requestLocationUpdates() {
        // The permanent error check comes first, then the binding, then the in-flight guard;
        // without a bound service nothing happens and requesting stays false.
        if (unresolvableError.get()) {
            logger.logWithStack("Unresolvable error occurred when requesting location updates", 4);
            return;
        }

        if (service != null) {
            logger.logWithStack("requestLocationUpdates " + requesting.get(), 4);
            if (requesting.get()) {
                return;
            }
            // Set before the asynchronous check so a second call made before the result arrives
            // returns early.
            requesting.set(true);
            service.logger.logWithStack("checkLocationStatus locationCallback=" + (service.locationCallback == null), 4);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(service.context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Asks for high-accuracy updates every 1000 ms, with batches delivered no later
                // than 1000 ms.
                LocationRequest request = new LocationRequest()
                        .setInterval(1000L)
                        .setFastestInterval(1000L)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setMaxWaitTime(1000L);
                // setNeedBle(true) makes the settings check also ask for Bluetooth Low Energy
                // scanning.
                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                        .addLocationRequest(request)
                        .setNeedBle(true);
                Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(service.context)
                        .checkLocationSettings(builder.build());
                service.logger.logWithStack("request location update requested", 4);
                // The completion listener runs on the main thread, and SettingsResultListener
                // registers updates with that thread's Looper.
                task.addOnCompleteListener(new SettingsResultListener(service, request));
            }
        }
    }

    public interface LocationListener {
        void onLocation(Location location);
    }

    public interface AddressListener {
        void onAddressResult(Address address);
    }
}
