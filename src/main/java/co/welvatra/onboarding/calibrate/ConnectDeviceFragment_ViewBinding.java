/*
 * Binds the connect fragment's button and three images into its fields and routes debounced clicks
 * on the button to connectDevice; unbind nulls the fields and removes the listener.
 */
package co.welvatra.onboarding.calibrate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class ConnectDeviceFragment_ViewBinding implements Unbinder {

    private ConnectDeviceFragment target;

    private View actionButtonView;

    public ConnectDeviceFragment_ViewBinding(final ConnectDeviceFragment target, View source) {
        this.target = target;

        View view2;
        // The same view serves both as the mBtnCalibrateDevice field and as the click source, so
        // it is found once and cast to Button.
        view2 = Utils.findRequiredView(source, R.id.calibrate__action_btn, "field 'mBtnCalibrateDevice' and method 'connectDevice'");
        target.mBtnCalibrateDevice = Utils.castView(view2, R.id.calibrate__action_btn, "field 'mBtnCalibrateDevice'", Button.class);
        actionButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.connectDevice();
            }
        });
        // These images are only fields, with no click handling; findRequiredViewAsType throws if
        // an id is missing or has another view type.
        target.mIvSmartPhone = Utils.findRequiredViewAsType(source, R.id.calibrate__iv_smartphone, "field 'mIvSmartPhone'", ImageView.class);
        target.mIvWelvatra = Utils.findRequiredViewAsType(source, R.id.calibrate__iv_welvatra, "field 'mIvWelvatra'", ImageView.class);
        target.mIvWireless = Utils.findRequiredViewAsType(source, R.id.calibrate__iv_wireless, "field 'mIvWireless'", ImageView.class);
    }

    @Override
    public void unbind() {
        ConnectDeviceFragment target = this.target;
        // A second unbind throws since target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCalibrateDevice = null;
        target.mIvSmartPhone = null;
        target.mIvWelvatra = null;
        target.mIvWireless = null;

        // Removing the listener stops clicks reaching a fragment whose views are gone.
        actionButtonView.setOnClickListener(null);
        actionButtonView = null;
    }
}
