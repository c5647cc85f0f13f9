/*
 * Binds the manage-devices layout into ManageDevicesFragment: the RecyclerView and add button
 * fields, plus a debounced click listener on the button that calls onAddDeviceClick. unbind runs
 * once, nulling both fields and removing the listener.
 */
package co.welvatra.settings.preferences.managedevice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class ManageDevicesFragment_ViewBinding implements Unbinder {
	private ManageDevicesFragment target;
	private View addDeviceButton;

	public ManageDevicesFragment_ViewBinding(final ManageDevicesFragment target, View source) {
		this.target = target;

		View view;
		target.mRvManageDevices = Utils.findRequiredViewAsType(source, R.id.manage_devices__recycler_view, "field 'mRvManageDevices'", RecyclerView.class);
		// One lookup serves both the field and the click method; castView then throws if the view
		// is not a Button.
		view = Utils.findRequiredView(source, R.id.manage_devices__btn_add, "field 'mBtnAdd' and method 'onAddDeviceClick'");
		target.mBtnAdd = Utils.castView(view, R.id.manage_devices__btn_add, "field 'mBtnAdd'", Button.class);
		addDeviceButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View p0) {
				target.onAddDeviceClick();
			}
		});
	}

	@Override
	public void unbind() {
		ManageDevicesFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRvManageDevices = null;
		target.mBtnAdd = null;

		// The separate addDeviceButton reference lets the listener be removed after target.mBtnAdd
		// is nulled.
		addDeviceButton.setOnClickListener(null);
		addDeviceButton = null;
	}
}
