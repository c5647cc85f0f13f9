/*
 * Looks up the complete dialog's OK button and sends its debounced clicks to onOkClick; unbind
 * removes the listener and forgets the dialog.
 */
package co.welvatra.onboarding.calibrate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class CalibrationCompleteDialog_ViewBinding implements Unbinder {
    private CalibrationCompleteDialog target;

    private View okButtonView;


    public CalibrationCompleteDialog_ViewBinding(final CalibrationCompleteDialog target, View source) {
        this.target = target;

        // The button is needed only for its click, so no field is set on the dialog.
        okButtonView = Utils.findRequiredView(source, R.id.calibration_complete_btn_ok, "method 'onOkClick'");
        okButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onOkClick();
            }
        });
    }

    @Override
    public void unbind() {
        CalibrationCompleteDialog target = this.target;
        // Calling unbind twice throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
