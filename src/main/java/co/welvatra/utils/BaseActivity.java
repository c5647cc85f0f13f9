/*
 * Base activity whose shared dependencies are injected in onCreate, with lifecycle flags recording
 * whether the screen is paused or its state saved. Every dialog goes through showDialog, which
 * registers this activity for destroy notices. showProgress and onViewDestroyed keep the loading
 * dialog in the shared ViewUtils consistent. Errors and system-screen events are written to the
 * same FileLogger through logEvent.
 */
package co.welvatra.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import co.welvatra.R;
import co.welvatra.customview.loadingindicator.LoadingDialogFragment;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;

/**
 * Base of every screen: progress and error display, dialogs, the event log and the
 * location-settings result (555).
 */
public class BaseActivity extends AppCompatActivity implements ActivityView, DestroyNotifyFragment.OnDestroyViewListener {
    /**
     * Filled by the injector in onCreate; null until then.
     */
    protected JourneyManager journeyManager;
    protected LocationManager locationManager;
    /**
     * Shared ViewUtils: loadingDialog lives here rather than in the activity, so every screen sees
     * the same reference.
     */
    protected ViewUtils dialogState;
    protected FileLogger eventLogger;
    /**
     * True between onPause and the next onResume.
     */
    protected boolean paused;
    /** Set once the state is saved: fragment transactions would then throw, until onResume. */
    protected boolean saveInstanceStateCalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses inject again under their own type; this fills the base fields for all.
        MyApp.getInstance().component.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are reset here, so after onResume the screen counts as active and its state
        // as no longer saved.
        paused = false;
        saveInstanceStateCalled = false;
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so anything the superclass triggers already sees the paused
        // state.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super has written the state.
        saveInstanceStateCalled = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 555 is the location-settings prompt that LocationManager starts.
        if (requestCode == 555) {
            // Order: log the close, allow a new location-settings request, then restart updates
            // only when the user accepted the change.
            onSystemActivityClosed();
            locationManager.requesting.set(false);
            if (resultCode == RESULT_OK) locationManager.requestLocationUpdates();
        }
    }

    /**
     * The loading dialog is kept in the shared ViewUtils; only the one added to this screen's
     * fragment manager counts as shown here.
     */
    @Override
    public void showProgress(boolean show) {
        LoadingDialogFragment dialog = dialogState.loadingDialog;
        // Example: a dialog left in dialogState by another screen has a different fragment
        // manager, so shown is false and this screen adds its own.
        boolean shown = dialog != null && dialog.getFragmentManager() == getSupportFragmentManager();
        if (show && !shown) {
            // The new dialog replaces the shared reference before it is added.
            dialogState.loadingDialog = dialog = LoadingDialogFragment.newInstance();
            showDialog(dialog);
        } else if (!show && shown) {
            // Cleared first, so onViewDestroyed finds nothing left to clear.
            dialogState.loadingDialog = null;
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Shows a progress message in the loading dialog (not an error); disclaimer adds the
     * disclaimer line under it.
     */
    @Override
    public void showProgressMessage(String message, boolean disclaimer) {
        // Guarantees dialogState.loadingDialog is set for the lines below.
        showProgress(true);
        LoadingDialogFragment dialog = dialogState.loadingDialog;
        // Stored on the fragment so they still apply if its view is built later; only a resumed
        // dialog is updated at once.
        dialog.progressText = message;
        dialog.showDisclaimer = disclaimer;
        if (dialog.isResumed()) {
            dialog.mTvProgressLabel.setText(message);
            dialog.updateLabelStyle();
        }
    }

    /**
     * Shows the exception's message resource (formatted with its extras), else its own text.
     */
    public void showError(WelvatraException e) {
        logEvent(e);
        String text;
        if (e.resMessage != null) {
            // With extras, the resource is used as a format string.
            text = e.getExtras() == null ? getString(e.resMessage) : getString(e.resMessage, e.getExtras());
        } else {
            // When there is neither a resource nor a message, the generic server error text is
            // used.
            text = e.getMessage() != null ? e.getMessage() : getString(R.string.server_error);
        }
        ConfirmDialog dialog = ConfirmDialog.newErrorDialog();
        dialog.setMessage(text);
        showDialog(dialog);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    /**
     * Allows state loss, since results of background work may arrive after onSaveInstanceState.
     */
    public void showDialog(DestroyNotifyFragment dialog) {
        // Lets onViewDestroyed clear the loading dialog when it goes away.
        dialog.destroyListener = this;
        // Tagged with its class's simple name, so two dialogs of one type share a tag.
        getSupportFragmentManager().beginTransaction()
                .add(dialog, dialog.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onViewDestroyed(DestroyNotifyFragment dialog) {
        // Identity check: only the dialog currently stored is cleared, not a newer one.
        if (dialog == dialogState.loadingDialog) dialogState.loadingDialog = null;
    }

    /**
     * A system screen (Bluetooth, location settings, a picker) now covers this one.
     */
    public void onSystemActivityShown() {
        logEvent("system activity shown over " + getClass().getSimpleName());
    }

    // The link to the device dropped.
    public void onDisconnected() {
        showError(new WelvatraException(4, R.string.connection_dropped_error, "connection dropped"));
    }

    public void onSystemActivityClosed() {
        logEvent("system activity closed over " + getClass().getSimpleName());
    }

    public void logEvent(Object event) {
        // Written at INFO level with a stack, whether the event is a string or an exception.
        eventLogger.logWithStack(event, Log.INFO);
    }
}
