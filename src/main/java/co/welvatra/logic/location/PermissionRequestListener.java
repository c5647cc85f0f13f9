/*
 * Listens to the location permission rationale dialog: confirming asks the system for coarse and
 * fine location through the stored activity, which receives the outcome in its permission result
 * callback, and cancelling does nothing.
 */
package co.welvatra.logic.location;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.ConfirmDialog;

public final class PermissionRequestListener implements ConfirmDialog.ConfirmDialogListener {

    final LocationManager manager;
    final BaseActivity activity;

    public PermissionRequestListener(LocationManager locationManager, BaseActivity activity) {
        manager = locationManager;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 64);
    }

    @Override
    public void onCancel() {
    }
}
