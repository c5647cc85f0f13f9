/*
 * Binds the arrived screen's views into the fragment's fields and routes next button clicks to
 * onNextBtnClick. unbind reverses this and can be called only once.
 */
package co.welvatra.onboarding.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NavigationArrivedFragment_ViewBinding implements Unbinder {
  private NavigationArrivedFragment target;

  private View nextButtonView;

  public NavigationArrivedFragment_ViewBinding(final NavigationArrivedFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the mBtnNext field and the click handler. castView then fails if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.navigation_btn_next, "field 'mBtnNext' and method 'onNextBtnClick'");
    target.mBtnNext = Utils.castView(view, R.id.navigation_btn_next, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one fast double tap does not add the ring bell screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
    // A missing id, or a view of the wrong type, throws here while the view is being created.
    target.mIvBike = Utils.findRequiredViewAsType(source, R.id.navigation_iv_bike, "field 'mIvBike'", ImageView.class);
    target.mIvWelvatraDevice = Utils.findRequiredViewAsType(source, R.id.navigation_iv_welvatra_device, "field 'mIvWelvatraDevice'", ImageView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.navigation_iv_arrow_straight, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavigationArrivedFragment target = this.target;
    // The target is cleared first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment holds no references to the old views after its view is
    // gone.
    target.mBtnNext = null;
    target.mIvBike = null;
    target.mIvWelvatraDevice = null;
    target.mIvArrow = null;

    // The listener is removed because it captures the target fragment.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
