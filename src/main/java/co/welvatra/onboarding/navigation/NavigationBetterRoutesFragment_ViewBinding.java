/*
 * Binds the better routes screen's next button and five images into the fragment and sends button
 * clicks to onNextBtnClick. unbind clears all of them and can run only once.
 */
package co.welvatra.onboarding.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NavigationBetterRoutesFragment_ViewBinding implements Unbinder {
  private NavigationBetterRoutesFragment target;

  private View nextButtonView;

  public NavigationBetterRoutesFragment_ViewBinding(final NavigationBetterRoutesFragment target,
      View source) {
    this.target = target;

    View view;
    // A single lookup of navigation_btn_next serves both the mBtnNext field and the click handler.
    // castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.navigation_btn_next, "field 'mBtnNext' and method 'onNextBtnClick'");
    target.mBtnNext = Utils.castView(view, R.id.navigation_btn_next, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    // The debouncing listener ignores a repeat click that comes before the first is handled, so
    // finishWithResult is not triggered twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
    // Each image must exist and be an ImageView, or this constructor throws. The map's end
    // callback later relies on the four hazard fields set here.
    target.mIvMap = Utils.findRequiredViewAsType(source, R.id.navigation_iv_map, "field 'mIvMap'", ImageView.class);
    target.mIvHazards = Utils.findRequiredViewAsType(source, R.id.navigation_iv_hazards, "field 'mIvHazards'", ImageView.class);
    target.mIvHazardsButton = Utils.findRequiredViewAsType(source, R.id.navigation_iv_hazards_button, "field 'mIvHazardsButton'", ImageView.class);
    target.mIvRoadblock = Utils.findRequiredViewAsType(source, R.id.navigation_iv_roadblock, "field 'mIvRoadblock'", ImageView.class);
    target.mIvLorries = Utils.findRequiredViewAsType(source, R.id.navigation_iv_lorries, "field 'mIvLorries'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavigationBetterRoutesFragment target = this.target;
    // The target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no view references. The map's end callback reads these fields,
    // so it expects the bindings to still be in place when it runs.
    target.mBtnNext = null;
    target.mIvMap = null;
    target.mIvHazards = null;
    target.mIvHazardsButton = null;
    target.mIvRoadblock = null;
    target.mIvLorries = null;

    // The click listener captures the target, so it is detached too.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
