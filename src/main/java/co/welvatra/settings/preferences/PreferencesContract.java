/*
 * Declares the contract between the preferences screen and its presenter. The presenter drives
 * sign-out, support email, calibration, device disconnect, firmware restore, unpair, unit choice,
 * Strava linking and profile pictures, and reports back through the view and the two callback
 * types. Long operations show progress through the inherited ActivityView or ErrorView methods and
 * end in a success or error call. Transfer and unpair each run in two steps: a start call that
 * begins connecting, and a later restoreFirmware, transferFailed or finishUnpair call.
 */
package co.welvatra.settings.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.utils.ActivityView;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.ErrorView;
import co.welvatra.utils.Stoppable;

public interface PreferencesContract {

    interface PreferencesView extends ActivityView {
        Context getContext();

        void onSettingsSaved();
        void showError(WelvatraException error);
        void onStravaRefreshed();
    }

    /**
     * Reports the outcome of a sign-out. Progress is shown through the inherited
     * ActivityView.
     */
    interface SignOutCallback extends ActivityView {
        void onSuccess();
        void onError(WelvatraException error);
    }

    /**
     * Reports the outcome of a firmware restore or an unpair.
     */
    interface TransferCallback extends ErrorView {
        void onSuccess();
        void onError(WelvatraException error);
    }

    interface Presenter extends Stoppable {
        WelvatraDevice getDevice();

        void signOut(SignOutCallback callback);
        void sendSupportEmail(Context context);
        void startCalibration(Activity activity);

        DeviceState getDeviceState();
        void disconnectDevice();

        /**
         * Transfer and unpair each keep their own flag, read back through isTransferring and
         * isUnpairing.
         */
        void startTransfer(TransferCallback callback);
        boolean isTransferring();
        void restoreFirmware(TransferCallback callback);
        void transferFailed();

        void startUnpair(TransferCallback callback);
        boolean isUnpairing();
        void finishUnpair(TransferCallback callback);

        void setMetricUnits(boolean metric);

        void connectStrava(PreferencesView view);
        void disconnectStrava(PreferencesView view);

        void choosePicture(BleActivity activity);
        /**
         * The host must forward its own activity results here, or the picture and Strava flows
         * started by choosePicture and connectStrava never finish.
         */
        void onActivityResult(PreferencesView view, int requestCode, int resultCode, Intent data);
    }

    interface ActionListener extends ActivityView {

    }
}
