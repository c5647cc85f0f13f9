/*
 * Connects Mount1Fragment to its inflated view: the constructor finds the continue button by id
 * and sends its debounced clicks to onContinueBtnClick, and unbind detaches that listener and
 * drops both references.
 */
package co.welvatra.onboarding.mount;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class Mount1Fragment_ViewBinding implements Unbinder {
  private Mount1Fragment target;

  private View continueButton;

  public Mount1Fragment_ViewBinding(final Mount1Fragment target, View source) {
    this.target = target;

    // This throws if the layout has no mount_btn_continue view; the string names the bound method
    // for that error.
    continueButton = Utils.findRequiredView(source, R.id.mount_btn_continue, "method 'onContinueBtnClick'");
    continueButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onContinueBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    Mount1Fragment target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    continueButton.setOnClickListener(null);
    continueButton = null;
  }
}
