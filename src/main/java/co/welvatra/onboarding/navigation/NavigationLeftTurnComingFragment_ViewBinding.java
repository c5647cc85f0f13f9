/*
 * Binds the left turn coming screen's button, three images and two text views into the fragment
 * and routes next button clicks to onNextBtnClick. unbind clears every field and the listener, and
 * it throws if called a second time.
 */
package co.welvatra.onboarding.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NavigationLeftTurnComingFragment_ViewBinding implements Unbinder {
  private NavigationLeftTurnComingFragment target;

  private View nextButtonView;

  public NavigationLeftTurnComingFragment_ViewBinding(
      final NavigationLeftTurnComingFragment target, View source) {
    this.target = target;

    View view;
    // One lookup of navigation_btn_next feeds both the field and the click wiring. castView throws
    // if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.navigation_btn_next, "field 'mBtnNext' and method 'onNextBtnClick'");
    target.mBtnNext = Utils.castView(view, R.id.navigation_btn_next, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so
    // one double tap adds left turn now only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
    // Each required view throws if it is missing or of the wrong type. invoke depends on the image
    // and both text views being set here.
    target.mIvBike = Utils.findRequiredViewAsType(source, R.id.navigation_iv_bike, "field 'mIvBike'", ImageView.class);
    target.mIvWelvatraDevice = Utils.findRequiredViewAsType(source, R.id.navigation_iv_welvatra_device, "field 'mIvWelvatraDevice'", ImageView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.navigation_iv_arrow, "field 'mIvArrow'", ImageView.class);
    // The ids contain a double underscore; the binding uses them exactly as written, so the layout
    // ids must match.
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.navigation__tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.navigation__tv_description, "field 'mTvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationLeftTurnComingFragment target = this.target;
    // The target is cleared right after this check, so a repeated unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so an invoke running after unbind would meet null views.
    target.mBtnNext = null;
    target.mIvBike = null;
    target.mIvWelvatraDevice = null;
    target.mIvArrow = null;
    target.mTvSubtitle = null;
    target.mTvDescription = null;

    // The click listener captures the target, so it is detached last along with the stored view.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
