/*
 * Static helpers that fetch the system BluetoothManager and check whether both coarse and fine
 * location permissions are granted.
 */
package co.welvatra.logic.ble;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class BluetoothUtils {
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static BluetoothManager getBluetoothManager(Context context) {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    public static boolean hasPermissions(Context context) {
        // Before Android 6.0 (API 23) permissions are granted at install time, so there is no
        // runtime check and the result is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        boolean permissionsGranted = true;
        // Every listed permission is checked; any one denial makes the result false.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false;
            }
        }
        return permissionsGranted;
    }
}
