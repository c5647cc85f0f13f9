/*
 * Binds Mount2Fragment to its view: it assigns the fragment's steps container field, then sends
 * the continue button's debounced clicks to onContinueBtnClick. unbind reverses both, clearing the
 * field on the fragment and the listener on the button, and can run only once.
 */
package co.welvatra.onboarding.mount;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class Mount2Fragment_ViewBinding implements Unbinder {
  private Mount2Fragment target;

  private View continueButton;

  public Mount2Fragment_ViewBinding(final Mount2Fragment target, View source) {
    this.target = target;

    // This is assigned before onCreateView calls addStep, which uses mLlStepsContainer. The lookup
    // throws if the id is missing or the view is not a LinearLayout.
    target.mLlStepsContainer = Utils.findRequiredViewAsType(source, R.id.ll_steps_container, "field 'mLlStepsContainer'", LinearLayout.class);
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
    Mount2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlStepsContainer = null;

    continueButton.setOnClickListener(null);
    continueButton = null;
  }
}
