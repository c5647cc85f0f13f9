/*
 * Wires the activity's back arrow view to onBackArrowClick through ButterKnife's debouncing click
 * listener. unbind clears the listener and the references, and a second unbind throws.
 */
package co.welvatra.onboarding.navigation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NavigationActivity_ViewBinding implements Unbinder {
  private NavigationActivity target;

  private View backArrowView;

  public NavigationActivity_ViewBinding(final NavigationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no iv_back_arrow. The quoted text names what the
    // view was needed for.
    view = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onBackArrowClick'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBackArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationActivity target = this.target;
    // Bindings can be cleared only once, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
