/*
 * Binds MountActivity's layout: the back arrow, found by id iv_back_arrow, sends debounced clicks
 * to onBackArrowClick. unbind, which can run only once, detaches the listener and drops the
 * references.
 */
package co.welvatra.onboarding.mount;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class MountActivity_ViewBinding implements Unbinder {
  private MountActivity target;

  private View backArrow;

  public MountActivity_ViewBinding(final MountActivity target, View source) {
    this.target = target;

    // This throws if activity_mount has no such view, so binding fails during onCreate instead of
    // leaving the arrow without a handler.
    backArrow = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackArrowClick'");
    backArrow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBackArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    MountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backArrow.setOnClickListener(null);
    backArrow = null;
  }
}
