/*
 * Fills the name text and the unpair and restore views of a device row holder from its inflated
 * row, and nulls them in unbind. The two buttons are typed as TextView, so any TextView subclass
 * in the layout passes the type check, while a missing id or another view type throws. unbind may
 * run once; a second call throws IllegalStateException.
 */
package co.welvatra.settings.preferences.managedevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class ManageDevicesAdapter$DevicesViewHolder_ViewBinding implements Unbinder {
  private ManageDevicesAdapter.DevicesViewHolder target;

  public ManageDevicesAdapter$DevicesViewHolder_ViewBinding(ManageDevicesAdapter.DevicesViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.row_manage_device__tv_name, "field 'mTvName'", TextView.class);
    target.mBtnUnpair = Utils.findRequiredViewAsType(source, R.id.row_manage_device__btn_unpair, "field 'mBtnUnpair'", TextView.class);
    target.mBtnRestore = Utils.findRequiredViewAsType(source, R.id.row_manage_device__btn_restore, "field 'mBtnRestore'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageDevicesAdapter.DevicesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mBtnUnpair = null;
    target.mBtnRestore = null;
  }
}
