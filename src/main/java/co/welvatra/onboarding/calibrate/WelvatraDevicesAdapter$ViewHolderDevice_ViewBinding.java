/*
 * Fills one device row holder's container, name and PIN text views from the inflated row; there is
 * no click handling here, since the adapter sets the row's listener on each bind.
 */
package co.welvatra.onboarding.calibrate;

import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class WelvatraDevicesAdapter$ViewHolderDevice_ViewBinding implements Unbinder {
    private WelvatraDevicesAdapter.ViewHolderDevice target;

    public WelvatraDevicesAdapter$ViewHolderDevice_ViewBinding(WelvatraDevicesAdapter.ViewHolderDevice target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the row layout lacks an id or has another view type.
        target.rowContainer = Utils.findRequiredViewAsType(source, R.id.devices_list_row_container, "field 'rowContainer'", PercentRelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.welvatra_tv_name, "field 'tvName'", TextView.class);
        target.tvPin = Utils.findRequiredViewAsType(source, R.id.welvatra_tv_pin, "field 'tvPin'", TextView.class);
    }

    @Override
    public void unbind() {
        WelvatraDevicesAdapter.ViewHolderDevice target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the holder drop its views.
        target.rowContainer = null;
        target.tvName = null;
        target.tvPin = null;
    }

}
