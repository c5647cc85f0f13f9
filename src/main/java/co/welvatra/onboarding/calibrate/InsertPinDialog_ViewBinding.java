/*
 * Binds the PIN dialog's text field and its cancel and OK buttons, routing debounced clicks to
 * onCancelClick and onOkClick; unbind nulls the field and removes both listeners.
 */
package co.welvatra.onboarding.calibrate;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class InsertPinDialog_ViewBinding implements Unbinder {
    private InsertPinDialog target;

    private View cancelButtonView;
    private View okButtonView;

    public InsertPinDialog_ViewBinding(final InsertPinDialog target, View source) {
        this.target = target;

        // The text field is bound first, before any click can reach onOkClick, which reads it.
        target.mEtPin = Utils.findRequiredViewAsType(source, R.id.insert_pin__et_pin, "field 'mEtPin'", AppCompatEditText.class);
        // Cancel is only a click source, so no field is set for it.
        cancelButtonView = Utils.findRequiredView(source, R.id.insert_pin__btn_cancel, "method 'onCancelClick'");
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onCancelClick();
            }
        });
        // OK is bound the same way, with its click going to onOkClick.
        okButtonView = Utils.findRequiredView(source, R.id.insert_pin__btn_ok, "method 'onOkClick'");
        okButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onOkClick();
            }
        });
    }

    @Override
    public void unbind() {
        InsertPinDialog target = this.target;
        // Calling unbind twice throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPin = null;

        // Both listeners are removed so clicks no longer reach a dialog whose field was cleared.
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }


}
