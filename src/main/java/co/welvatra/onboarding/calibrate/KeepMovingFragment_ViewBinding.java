/*
 * Connects KeepMovingFragment to its inflated layout: the constructor assigns eight view fields by
 * id and routes clicks on the start and skip views to onStartClick and onSkipCalibration. A
 * missing id or mismatched type makes construction fail. unbind clears the fields and detaches
 * both click listeners, and may be called only once, because a second call finds target null and
 * throws IllegalStateException.
 */
package co.welvatra.onboarding.calibrate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class KeepMovingFragment_ViewBinding implements Unbinder {
  private KeepMovingFragment target;

  /**
   * These are kept so unbind can remove the click listeners it installed.
   */
  private View startView;
  private View skipView;

  public KeepMovingFragment_ViewBinding(final KeepMovingFragment target, View source) {
    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.calibrate__tv_description, "field 'mDescription'", TextView.class);
    target.mTvKeepMoving = Utils.findRequiredViewAsType(source, R.id.keep_moving_tv_text, "field 'mTvKeepMoving'", TextView.class);
    target.mIvBikeTop = Utils.findRequiredViewAsType(source, R.id.keep_moving_iv_bike_top, "field 'mIvBikeTop'", ImageView.class);
    target.mIvArrowLeft = Utils.findRequiredViewAsType(source, R.id.keep_moving_iv_arrow_left, "field 'mIvArrowLeft'", ImageView.class);
    target.mIvArrowRight = Utils.findRequiredViewAsType(source, R.id.keep_moving_iv_arrow_right, "field 'mIvArrowRight'", ImageView.class);
    View view;
    // The view is fetched as a plain View first because the same view both fills mBtnStart and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.keep_moving_btn_start, "field 'mBtnStart' and method 'onStartClick'");
    target.mBtnStart = Utils.castView(view, R.id.keep_moving_btn_start, "field 'mBtnStart'", Button.class);
    startView = view;
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, so a quick double tap does not run onStartClick twice.
    startView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
    target.mLlKeepMoving = Utils.findRequiredViewAsType(source, R.id.keep_moving_btn_container, "field 'mLlKeepMoving'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.keep_moving_btn_skip, "field 'mBtnSkip' and method 'onSkipCalibration'");
    target.mBtnSkip = Utils.castView(view, R.id.keep_moving_btn_skip, "field 'mBtnSkip'", TextView.class);
    skipView = view;
    skipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipCalibration();
      }
    });
  }

  @Override
  public void unbind() {
    KeepMovingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescription = null;
    target.mTvKeepMoving = null;
    target.mIvBikeTop = null;
    target.mIvArrowLeft = null;
    target.mIvArrowRight = null;
    target.mBtnStart = null;
    target.mLlKeepMoving = null;
    target.mBtnSkip = null;

    // Removing the listeners drops the fragment references held by the anonymous click classes.
    startView.setOnClickListener(null);
    startView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
