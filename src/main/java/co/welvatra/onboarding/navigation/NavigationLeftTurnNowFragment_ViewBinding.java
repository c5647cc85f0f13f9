/*
 * Connects a NavigationLeftTurnNowFragment to its inflated layout. The constructor looks up each
 * view by id, writes it into the fragment's fields and routes Next button clicks to
 * onNextBtnClick. unbind undoes all of that. ButterKnife.bind in the fragment's onCreateView
 * creates this object.
 */
package co.welvatra.onboarding.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NavigationLeftTurnNowFragment_ViewBinding implements Unbinder {
  private NavigationLeftTurnNowFragment target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View nextButtonView;

  public NavigationLeftTurnNowFragment_ViewBinding(final NavigationLeftTurnNowFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookup: a layout without this id makes binding throw instead of leaving the field
    // null. The string names the missing field and method in that error.
    view = Utils.findRequiredView(source, R.id.navigation_btn_next, "field 'mBtnNext' and method 'onNextBtnClick'");
    target.mBtnNext = Utils.castView(view, R.id.navigation_btn_next, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onNextBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
    target.mIvBike = Utils.findRequiredViewAsType(source, R.id.navigation_iv_bike, "field 'mIvBike'", ImageView.class);
    target.mIvWelvatraDevice = Utils.findRequiredViewAsType(source, R.id.navigation_iv_welvatra_device, "field 'mIvWelvatraDevice'", ImageView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.navigation_iv_arrow, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavigationLeftTurnNowFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNext = null;
    target.mIvBike = null;
    target.mIvWelvatraDevice = null;
    target.mIvArrow = null;

    // Removing the listener drops the button's reference to the fragment held by the anonymous
    // class.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
