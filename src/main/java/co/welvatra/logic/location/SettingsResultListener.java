/*
 * Handles the result of the settings check started by LocationManager.requestLocationUpdates. On
 * success it registers one location callback with the fused client, creating the client on first
 * use, and then reports success; on an ApiException it chooses by status code between a resolution
 * prompt, a permanent error and a plain success report. Each handled outcome ends in one listener
 * callback, which is what releases or keeps the manager's requesting flag.
 */
package co.welvatra.logic.location;

import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class SettingsResultListener implements OnCompleteListener<LocationSettingsResponse> {
    private final LocationService service;
    private final LocationRequest request;

    @Override
    public final void onComplete(Task<LocationSettingsResponse> task) {
        service.logger.logWithStack("request location update completed", 4);

        try {
            // getResult rethrows a failed check as ApiException, sending it to the catch below.
            LocationSettingsResponse response = task.getResult(ApiException.class);
            LocationSettingsStates states = response.getLocationSettingsStates();
            service.logger.logWithStack("location settings response states: isBlePresent " + states.isBlePresent() + ", isBleUsable " + states.isBleUsable() + ", isGpsPresent " + states.isGpsPresent() + ", isGpsUsable " + states.isGpsUsable() + ", isLocationPresent " + states.isLocationPresent() + ", isLocationUsable " + states.isLocationUsable() + ", isNetworkLocationPresent " + states.isNetworkLocationPresent() + ", isNetworkLocationUsable " + states.isNetworkLocationUsable(), 4);
            // An existing callback means updates are already running, so the check only reports
            // success.
            if (service.locationCallback == null) {
                try {
                    service.locationCallback = new LocationCallback() {
                        @Override
                        public final void onLocationResult(LocationResult result) {
                            service.listener.onLocationChanged(result.getLastLocation());
                        }
                    };
                    if (service.fusedLocationClient == null) {
                        service.fusedLocationClient = LocationServices.getFusedLocationProviderClient(service.context);
                    }

                    // Looper.myLooper() belongs to the thread running this completion listener,
                    // the main thread by default, so locations arrive there.
                    service.fusedLocationClient.requestLocationUpdates(request, service.locationCallback, Looper.myLooper());
                } catch (SecurityException ex) {
                    // A missing permission is only logged, and success is still reported below.
                    service.logger.logWithStack("LocationService.java:160 " + ex.getMessage(), 4);
                }
            }

            service.listener.onSettingsSatisfied();
        } catch (ApiException exception) {
            service.logger.logWithStack("location settings status code " + exception.getStatusCode(), 4);
            service.logger.logWithStack("location settings status message " + exception.getMessage(), 4);
            switch (exception.getStatusCode()) {
                case CommonStatusCodes.RESOLUTION_REQUIRED:
                    // Only RESOLUTION_REQUIRED is cast to ResolvableApiException.
                    ResolvableApiException e = (ResolvableApiException) exception;
                    service.listener.onResolvableError(e);
                    break;
                case 8502:
                    // This code is treated as permanent: the manager blocks later requests and
                    // shows the error.
                    service.listener.onError(exception.getMessage());
                    break;
                // Other codes are only logged, and a later request may check again.
                default:
                    service.listener.onSettingsSatisfied();
                    break;
            }
        }

    }

    /**
     * The service must already have its listener, logger and context set, since onComplete uses
     * them without null checks.
     */
    SettingsResultListener(LocationService service, LocationRequest request) {
        this.service = service;
        this.request = request;
    }
}
