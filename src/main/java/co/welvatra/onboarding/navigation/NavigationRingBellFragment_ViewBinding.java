/*
 * Connects a NavigationRingBellFragment to its layout. The constructor finds the button and four
 * image views by id, including the waves and marker that the fragment animates after its device
 * slide, and routes Next clicks to onNextBtnClick. unbind nulls them all and removes the listener.
 * ButterKnife.bind in the fragment's onCreateView creates this object.
 */
package co.welvatra.onboarding.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NavigationRingBellFragment_ViewBinding implements Unbinder {
  private NavigationRingBellFragment target;

  /**
   * Kept so that unbind can take the click listener off the button.
   */
  private View nextButtonView;

  public NavigationRingBellFragment_ViewBinding(final NavigationRingBellFragment target,
      View source) {
    this.target = target;

    View view;
    // A layout without this id makes binding throw instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.navigation_btn_next, "field 'mBtnNext' and method 'onNextBtnClick'");
    target.mBtnNext = Utils.castView(view, R.id.navigation_btn_next, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    // Further taps are dropped until the listener re-enables on the main thread, so one burst of
    // taps calls onNextBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onNextBtnClick();
      }
    });
    target.mIvJourney = Utils.findRequiredViewAsType(source, R.id.navigation_iv_journey, "field 'mIvJourney'", ImageView.class);
    target.mIvWelvatraDevice = Utils.findRequiredViewAsType(source, R.id.navigation_iv_welvatra_device, "field 'mIvWelvatraDevice'", ImageView.class);
    target.mIvWaves = Utils.findRequiredViewAsType(source, R.id.navigation_iv_waves, "field 'mIvWaves'", ImageView.class);
    // The field mIvMarker is filled from the id navigation_iv_journey_marker. The field name and
    // the id differ, so both sides must change together.
    target.mIvMarker = Utils.findRequiredViewAsType(source, R.id.navigation_iv_journey_marker, "field 'mIvMarker'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavigationRingBellFragment target = this.target;
    // A repeated unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNext = null;
    target.mIvJourney = null;
    target.mIvWelvatraDevice = null;
    target.mIvWaves = null;
    target.mIvMarker = null;

    // Frees the button's hold on the fragment through the anonymous listener.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
