/*
 * ButterKnife binding that finds the back-arrow and OK views in the layout and routes their clicks
 * to onBackArrowClick and onBtnOkClick; unbind clears both listeners and references.
 */
package co.welvatra.searchaddress;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class PickFromMapActivity_ViewBinding implements Unbinder {
  private PickFromMapActivity target;

  private View backArrowView;

  private View okButtonView;

  public PickFromMapActivity_ViewBinding(final PickFromMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.pick_from_map__iv_back_arrow, "method 'onBackArrowClick'");
    backArrowView = view;
    // DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBackArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_from_map__btn_ok, "method 'onBtnOkClick'");
    okButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBtnOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
