/*
 * Binds the compass point screen's next button and three images into the fragment and routes
 * button clicks to onNextBtnClick. unbind reverses all of it and throws on a second call.
 */
package co.welvatra.onboarding.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NavigationCompassPointFragment_ViewBinding implements Unbinder {
  private NavigationCompassPointFragment target;

  private View nextButtonView;

  public NavigationCompassPointFragment_ViewBinding(final NavigationCompassPointFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup of the button serves both the field and the click handler. castView throws if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.navigation_btn_next, "field 'mBtnNext' and method 'onNextBtnClick'");
    target.mBtnNext = Utils.castView(view, R.id.navigation_btn_next, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops a repeat click that arrives before the first is handled, so
    // the wrong turn screen is added once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
    target.mIvBike = Utils.findRequiredViewAsType(source, R.id.navigation_iv_bike, "field 'mIvBike'", ImageView.class);
    target.mIvWelvatraDevice = Utils.findRequiredViewAsType(source, R.id.navigation_iv_welvatra_device, "field 'mIvWelvatraDevice'", ImageView.class);
    // This screen's arrow uses navigation_iv_arrow, not navigation_iv_arrow_straight, so the
    // layout must contain that id or binding throws.
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.navigation_iv_arrow, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavigationCompassPointFragment target = this.target;
    // After the first unbind the target is null, so a later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the fragment does not keep the old view tree alive.
    target.mBtnNext = null;
    target.mIvBike = null;
    target.mIvWelvatraDevice = null;
    target.mIvArrow = null;

    // The listener captures the target, so it is removed with the view.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
