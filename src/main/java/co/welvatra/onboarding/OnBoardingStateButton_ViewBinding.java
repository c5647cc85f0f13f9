/*
 * Fills the four child view fields of OnBoardingStateButton when the button binds itself in init.
 * It throws if the inflated layout lacks any of the ids or uses the wrong type for one. unbind
 * clears the fields once and throws on a second call.
 */
package co.welvatra.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class OnBoardingStateButton_ViewBinding implements Unbinder {
  private OnBoardingStateButton target;

  public OnBoardingStateButton_ViewBinding(OnBoardingStateButton target, View source) {
    this.target = target;
    // The container id must be a RelativeLayout in the button's layout, or this cast throws.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mTvOrderLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_label, "field 'mTvOrderLabel'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnBoardingStateButton target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails even if clearing is
    // interrupted.
    this.target = null;

    target.mContainer = null;
    target.mTvOrderLabel = null;
    target.mTvTitle = null;
    target.mIvState = null;
  }
}
