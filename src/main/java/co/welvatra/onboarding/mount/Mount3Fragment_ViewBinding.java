/*
 * Binds Mount3Fragment to its view: it assigns the steps container field and sends the finished
 * button's debounced clicks to onFinishedBtnClick. unbind clears the field, removes the listener
 * and drops the button.
 */
package co.welvatra.onboarding.mount;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class Mount3Fragment_ViewBinding implements Unbinder {
  private Mount3Fragment target;

  private View finishedButton;

  public Mount3Fragment_ViewBinding(final Mount3Fragment target, View source) {
    this.target = target;

    target.mLlStepsContainer = Utils.findRequiredViewAsType(source, R.id.ll_steps_container, "field 'mLlStepsContainer'", LinearLayout.class);
    // This screen uses mount_btn_finished instead of the continue id, so fragment_mount_3 must
    // contain that view or this lookup throws.
    finishedButton = Utils.findRequiredView(source, R.id.mount_btn_finished, "method 'onFinishedBtnClick'");
    finishedButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onFinishedBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    Mount3Fragment target = this.target;
    // target also serves as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlStepsContainer = null;

    finishedButton.setOnClickListener(null);
    finishedButton = null;
  }
}
