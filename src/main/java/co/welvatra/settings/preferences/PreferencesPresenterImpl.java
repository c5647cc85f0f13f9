/*
 * Presenter for the preferences screen, turning view requests into calls on the journey manager,
 * web service, Strava API and stored preferences. Network work runs as RxJava Singles, subscribed
 * on the io scheduler and observed on the ui scheduler, and every subscription is added to
 * disposables. Transfer and unpair are two-step flows. A start method raises its flag and connects
 * to the configured device, and the host later calls restoreFirmware, transferFailed or
 * finishUnpair, which clear it. onActivityResult finishes the two system-activity flows begun by
 * choosePicture and connectStrava, matched by request codes 444 and 666.
 */
package co.welvatra.settings.preferences;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.welvatra.R;
import co.welvatra.logic.device.FeedbackCallback;
import co.welvatra.logic.device.FeedbackResult;
import co.welvatra.logic.device.FirmwareUpdateCallback;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.logic.web.SavePhotoTask;
import co.welvatra.logic.web.SignOutUser;
import co.welvatra.logic.web.strava.StravaTokenRequest;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FormatUtils;
import co.welvatra.utils.ViewUtils;

import com.sweetzpot.stravazpot.authenticaton.api.AccessScope;
import com.sweetzpot.stravazpot.authenticaton.api.ApprovalPrompt;
import com.sweetzpot.stravazpot.authenticaton.api.StravaLogin;
import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity;

public final class PreferencesPresenterImpl extends BaseInjectable implements PreferencesContract.Presenter {

    /**
     * Set true only by startTransfer and cleared by restoreFirmware or transferFailed.
     */
    private boolean transferring = false;
    /**
     * Set true only by startUnpair and cleared only by finishUnpair.
     */
    private boolean unpairing = false;

    @Override
    public boolean isTransferring() {
        return transferring;
    }

    @Override
    public boolean isUnpairing() {
        return unpairing;
    }

    @Override
    public void signOut(final PreferencesContract.SignOutCallback callback) {
        // Progress is shown before the request starts. Both outcomes hide it before the callback
        // hears the result.
        callback.showProgress(true);
        disposables.add(webService.execute(new SignOutUser(webService, callback.getHostActivity()))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public void onError(Throwable throwable) {
                        callback.showProgress(false);
                        // Any throwable is converted to a WelvatraException, so the callback
                        // handles one error type.
                        callback.onError(FormatUtils.toWelvatraException(throwable));
                    }

                    @Override
                    public void onSuccess(Object result) {
                        callback.showProgress(false);
                        // Local user data is cleared only after sign-out succeeds. On error it is
                        // left as it was.
                        journeyManager.clearUserData();
                        callback.onSuccess();
                    }
                }));
    }

    @Override
    public void sendSupportEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // If no app can take the intent, startActivity throws ActivityNotFoundException, and a
        // toast is shown instead.
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            ViewUtils.showToast(context, R.string.no_email_clients, true);
        }
    }

    @Override
    public DeviceState getDeviceState() {
        // Returns null when no device is active. Unlike getDevice, this never falls back to
        // the stored device.
        if (journeyManager.activeDevice != null) {
            return journeyManager.activeDevice.deviceState;
        } else {
            return null;
        }
    }

    @Override
    public WelvatraDevice getDevice() {
        WelvatraDevice activeDevice = journeyManager.activeDevice;
        // Prefers the device that is active in the journey manager and falls back to the stored
        // one.
        return activeDevice != null ? activeDevice : journeyManager.getStoredDevice();
    }

    @Override
    public void startCalibration(Activity activity) {
        activity.startActivity(new Intent(activity, CalibrateActivity.class));
    }

    @Override
    public void startTransfer(PreferencesContract.TransferCallback callback) {
        callback.showProgress(true);
        callback.showProgressMessage(callback.getHostActivity().getString(R.string.transfer_starting), true);
        // Set before the connect call, so it already reads true if connecting reports back at
        // once.
        transferring = true;
        // The host activity must implement FeedbackResult, or this cast throws ClassCastException.
        // Connection feedback goes to the activity, not to the callback.
        journeyManager.connectToConfiguredDevice((FeedbackResult) callback.getHostActivity());
    }

    @Override
    public void restoreFirmware(PreferencesContract.TransferCallback callback) {
        // The flag is cleared and the journey manager reset before the update starts. The update
        // reports through FirmwareUpdateCallback, which is given the restore-failure string
        // resource.
        transferring = false;
        journeyManager.reset();
        journeyManager.startFirmwareUpdate(new FirmwareUpdateCallback(callback.getHostActivity(), callback, R.string.firmware_restore_failure));
    }

    @Override
    public void transferFailed() {
        // Only clears the flag. No device or journey manager call is made.
        transferring = false;
    }

    @Override
    public void startUnpair(PreferencesContract.TransferCallback callback) {
        callback.showProgress(true);
        unpairing = true;
        // Same connect step as startTransfer, but with no progress message; only the flag that is
        // raised differs.
        journeyManager.connectToConfiguredDevice((FeedbackResult) callback.getHostActivity());
    }

    @Override
    public void finishUnpair(final PreferencesContract.TransferCallback callback) {
        // The flag is cleared right away, before the unpair outcome arrives. Both outcomes hide
        // progress.
        unpairing = false;
        // onStart is reported to the callback as success, so the view hears success when the
        // update begins, not when it ends.
        journeyManager.updateFirmware(new FeedbackCallback() {
            @Override
            public void onStart() {
                callback.showProgress(false);
                callback.onSuccess();
            }

            @Override
            public void onError(WelvatraException error) {
                callback.showProgress(false);
                callback.onError(error);
            }
        });
    }

    @Override
    public void disconnectDevice() {
        journeyManager.standBy();
    }

    @Override
    public void setMetricUnits(boolean metric) {
        preferences.setMetricKm(metric);
    }

    @Override
    public void connectStrava(PreferencesContract.PreferencesView view) {
        // The client ID resource is parsed as an int, so a non-numeric value throws
        // NumberFormatException here. Login asks for write access and uses automatic approval
        // prompting.
        Intent intent = StravaLogin.withContext(view.getContext())
                .withClientID(Integer.parseInt(view.getHostActivity().getString(R.string.strava_client_id)))
                .withRedirectURI(view.getHostActivity().getString(R.string.strava_redirect_url))
                .withApprovalPrompt(ApprovalPrompt.AUTO)
                .withAccessScope(AccessScope.WRITE)
                .makeIntent();
        ((BaseActivity) view.getHostActivity()).onSystemActivityShown();
        // 666 is the Strava login request code
        view.getHostActivity().startActivityForResult(intent, 666);
    }

    @Override
    public void disconnectStrava(final PreferencesContract.PreferencesView view) {
        // Progress shows at once and is hidden in both outcomes. Only success tells the view to
        // refresh its Strava state.
        view.showProgress(true);
        // A failed disconnect only hides progress, with no error shown.
        disposables.add(routeApi.deauthorise().subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
            @Override
            public void onError(Throwable throwable) {
                view.showProgress(false);
            }

            @Override
            public void onSuccess(Object o) {
                view.showProgress(false);
                view.onStravaRefreshed();
            }
        }));
    }

    @Override
    public void choosePicture(BleActivity activity) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 444 is the image chooser request code
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 444);
        // onActivityResult calls onSystemActivityClosed only for an OK result with data, so a
        // cancelled pick does not reach it.
        activity.onSystemActivityShown();
    }

    @Override
    public void onActivityResult(final PreferencesContract.PreferencesView view, int requestCode, int resultCode, Intent data) {
        // The picture branch needs the chooser request code, RESULT_OK and a non-null content Uri.
        // Any other result, including a cancel, matches neither branch and does nothing.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            ((BaseActivity) view.getHostActivity()).onSystemActivityClosed();
            final Uri uri = data.getData();
            if (uri != null) {
                // One progress indicator spans all three chained requests. Each error path and the
                // final success hide it.
                view.showProgress(true);
                // load the user first, then upload the photo, then save the returned user
                disposables.add(webService.loadUser(journeyManager, journeyStore, view.getHostActivity())
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
                            @Override
                            public void onError(Throwable throwable) {
                                view.showProgress(false);
                                view.showError(FormatUtils.toWelvatraException(throwable));
                            }

                            @Override
                            public void onSuccess(Object object) {
                                // The file name is read from the Uri only after the user has
                                // loaded, then sent to SavePhotoTask along with the Uri.
                                final String fileName = FormatUtils.getFileName(view.getContext(), uri);
                                disposables.add(webService.execute(new SavePhotoTask(webService, view.getContext(), fileName, uri))
                                        .subscribeOn(schedulers.io())
                                        .observeOn(schedulers.ui())
                                        .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
                                            @Override
                                            public void onError(Throwable throwable) {
                                                view.showProgress(false);
                                                view.showError(FormatUtils.toWelvatraException(throwable));
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                // The SavePhotoTask result is cast to UserModel. A
                                                // null result is shown as a default server error and
                                                // nothing is saved.
                                                UserModel user = (UserModel) object;
                                                if (user == null) {
                                                    view.showProgress(false);
                                                    view.showError(WelvatraException.newDefaultServerError());
                                                } else {
                                                    disposables.add(webService.saveUser(user)
                                                            .subscribeOn(schedulers.io())
                                                            .observeOn(schedulers.ui())
                                                            .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
                                                                @Override
                                                                public void onError(Throwable throwable) {
                                                                    view.showProgress(false);
                                                                    view.showError(FormatUtils.toWelvatraException(throwable));
                                                                }

                                                                @Override
                                                                public void onSuccess(Object object) {
                                                                    view.showProgress(false);
                                                                    view.onSettingsSaved();
                                                                }
                                                            }));
                                                }
                                            }
                                        }));
                            }
                        }));
            }
        } else if (requestCode == 666 && resultCode == Activity.RESULT_OK && data != null) {
            // The authorisation code from the Strava login activity is exchanged for a token,
            // using the client ID and secret from resources.
            String authCode = data.getStringExtra(StravaLoginActivity.RESULT_CODE);
            ((BaseActivity) view.getHostActivity()).onSystemActivityClosed();

            view.showProgress(true);
            disposables.add(routeApi.execute(new StravaTokenRequest(routeApi, Integer.parseInt(view.getHostActivity().getString(R.string.strava_client_id)), view.getHostActivity().getString(R.string.strava_client_secret), authCode))
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
                        @Override
                        public void onError(Throwable throwable) {
                            // As with disconnectStrava, a failed token request only hides progress
                            // and shows no error.
                            view.showProgress(false);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            view.showProgress(false);
                            view.onStravaRefreshed();
                        }
                    }));
        }
    }
}
