/*
 * Binds the selector's list and title into the dialog's fields and routes debounced skip-button
 * clicks to skipConnect; unbind nulls the fields and removes the skip listener.
 */
package co.welvatra.onboarding.calibrate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class WelvatraDevicesDialogFragment_ViewBinding implements Unbinder {
    private WelvatraDevicesDialogFragment target;

    private View skipButtonView;

    public WelvatraDevicesDialogFragment_ViewBinding(final WelvatraDevicesDialogFragment target, View source) {
        this.target = target;

        // Both views must exist with these types, or findRequiredViewAsType throws.
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.devices_list, "field 'mRvList'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.devices_dialog_tv_title, "field 'mTitle'", TextView.class);
        // The skip button is only a click source and gets no field.
        skipButtonView = Utils.findRequiredView(source, R.id.device_skip_btn, "method 'skipConnect'");
        skipButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.skipConnect();
            }
        });
    }

    @Override
    public void unbind() {
        WelvatraDevicesDialogFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvList = null;
        target.mTitle = null;

        // Removing the listener stops skip clicks reaching a dialog whose views were released.
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
    }

}
