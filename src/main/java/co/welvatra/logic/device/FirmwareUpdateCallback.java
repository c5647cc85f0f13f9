/*
 * FeedbackView that forwards each display call to an ErrorView by posting a small runnable with
 * the activity's runOnUiThread, so it may be called from any thread. The failure message resource
 * id given at construction replaces the message of every error it shows, and getActivityClass
 * returns the runtime class of the wrapped activity.
 */
package co.welvatra.logic.device;

import android.app.Activity;

import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.ErrorView;

public final class FirmwareUpdateCallback implements FeedbackView {
    ErrorView dialog;
    Activity activity;
    int failureMessage;

    public FirmwareUpdateCallback(Activity activity, ErrorView dialog, int failureMessage) {
        this.activity = activity;
        this.dialog = dialog;
        this.failureMessage = failureMessage;
    }

    @Override
    public void showError(WelvatraException e) {
        activity.runOnUiThread(new ShowErrorRunnable(this, e));
    }

    @Override
    public void showProgress(int progress) {
        activity.runOnUiThread(new ShowProgressRunnable(this, progress));
    }

    @Override
    public void showTransferDone() {
        // This hides the progress indicator and then runs the view's success step.
        activity.runOnUiThread(new ShowDoneRunnable(this));

    }

    @Override
    public Class<?> getActivityClass() {
        return activity.getClass();
    }
}
