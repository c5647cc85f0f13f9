/*
 * Binds MountStepView's four child views by id: the constructor assigns each field with a
 * type-checked lookup, and unbind sets them all back to null, throwing if it is called twice.
 */
package co.welvatra.onboarding.mount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class MountStepView_ViewBinding implements Unbinder {
  private MountStepView target;

  public MountStepView_ViewBinding(MountStepView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class. A mismatch in
    // view_device_mount_step therefore fails when the row is built, before bind can use the
    // fields.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.device_mount_tv_step_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.device_mount_tv_step_description, "field 'mTvDescription'", TextView.class);
    target.mTvSubtext = Utils.findRequiredViewAsType(source, R.id.device_mount_tv_step_subtext, "field 'mTvSubtext'", TextView.class);
    target.mIvIllustration = Utils.findRequiredViewAsType(source, R.id.device_mount_iv_illustration, "field 'mIvIllustration'", ImageView.class);
  }

  @Override
  public void unbind() {
    MountStepView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDescription = null;
    target.mTvSubtext = null;
    target.mIvIllustration = null;
  }
}
