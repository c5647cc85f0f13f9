/*
 * Looks up the failure dialog's try-again and skip buttons and routes their debounced clicks to
 * onTryAgainClick and onSkipClick; unbind detaches both listeners.
 */
package co.welvatra.onboarding.calibrate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class CalibrationFailedDialog_ViewBinding implements Unbinder {
    private CalibrationFailedDialog target;

    private View tryAgainButtonView;
    private View skipButtonView;


    public CalibrationFailedDialog_ViewBinding(final CalibrationFailedDialog target, View source) {
        this.target = target;

        // findRequiredView throws with this description if the layout lacks the button.
        tryAgainButtonView = Utils.findRequiredView(source, R.id.calibration_failed_btn_try_again, "method 'onTryAgainClick'");
        tryAgainButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onTryAgainClick();
            }
        });
        // Bound the same way as the try-again button but to onSkipClick.
        skipButtonView = Utils.findRequiredView(source, R.id.calibration_failed_btn_skip, "method 'onSkipClick'");
        skipButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onSkipClick();
            }
        });
    }

    @Override
    public void unbind() {
        CalibrationFailedDialog target = this.target;
        // A second unbind throws because target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both listeners are removed so the buttons no longer reach the dialog.
        tryAgainButtonView.setOnClickListener(null);
        tryAgainButtonView = null;
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
    }
}
