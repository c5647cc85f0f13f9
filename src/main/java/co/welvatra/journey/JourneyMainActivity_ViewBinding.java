/*
 * Finds each view the activity needs in its inflated layout, stores them into the activity's
 * fields, and wires five clickable views to the activity's handlers. All of this happens in the
 * constructor, after the superclass binding has filled the inherited fields. A required view
 * missing from the layout makes construction fail. unbind reverses each assignment and listener
 * made here, then calls the superclass, and a second unbind throws IllegalStateException.
 */
package co.welvatra.journey;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import co.welvatra.R;

public class JourneyMainActivity_ViewBinding extends JourneyAbstractActivity_ViewBinding {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private JourneyMainActivity target;

  /**
   * Click views are kept only so that unbind can detach their listeners.
   */
  private View stateToggleView;

  private View addressFromView;

  private View addressToView;

  private View downloadView;

  private View endJourneyView;

  public JourneyMainActivity_ViewBinding(JourneyMainActivity target, View source) {
    super(target, source);
    this.target = target;
    
    View view;
    target.mIvJourneyState = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__iv_state, "field 'mIvJourneyState'", ImageView.class);
    // The toggle container is both a bound field and a click target.
    stateToggleView = target.mContainerIvJourneyState = butterknife.internal.Utils.findRequiredView(source, R.id.journey__btn_toggle_state, "field 'mContainerIvJourneyState' and method 'onJourneyStateToggleClick'");
    // The debouncing listener drops a second click that arrives before the first has been handled
    // in the same frame.
    stateToggleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onJourneyStateToggleClick();
      }
    });
    target.mTvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTimeRemaining = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__tv_time_remaining, "field 'mTvTimeRemaining'", TextView.class);
    target.mMapContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapContainer'", FrameLayout.class);
    target.mBtnEndJourney = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey_end_container, "field 'mBtnEndJourney'", FrameLayout.class);
    target.mTvDistance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__tv_distance, "field 'mTvDistance'", TextView.class);
    target.mJourneyDetails = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey_details_container, "field 'mJourneyDetails'", LinearLayout.class);
    target.mContainerGuide = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__container_welvatra_guide, "field 'mContainerGuide'", LinearLayout.class);
    target.mTvDistanceRemaining = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__tv_distance_remaining, "field 'mTvDistanceRemaining'", TextView.class);
    target.mParkBikeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_park_bike, "field 'mParkBikeView'", ParkBikeView.class);
    target.mThiefAlertView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_thief_alert, "field 'mThiefAlertView'", ThiefAlertView.class);
    target.mJourneyStateContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey_state_container, "field 'mJourneyStateContainer'", LinearLayout.class);
    target.mTvJourneyState = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__tv_state, "field 'mTvJourneyState'", TextView.class);
    // The address fields, download icon and end button are wired for clicks only, and are not
    // stored into the activity here.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.journey__et_address_from, "method 'onAddressFromClick'");
    addressFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onAddressFromClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.journey__et_address_to, "method 'onAddressToClick'");
    addressToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onAddressToClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.journey__iv_download, "method 'onDownloadRouteClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onDownloadRouteClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.journey_btn_end, "method 'onJourneyEndClick'");
    endJourneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onJourneyEndClick();
      }
    });
  }

  @Override
  public void unbind() {
    JourneyMainActivity target = this.target;
    // Clearing target first means a second call fails at the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvJourneyState = null;
    target.mContainerIvJourneyState = null;
    target.mTvTime = null;
    target.mTvTimeRemaining = null;
    target.mMapContainer = null;
    target.mBtnEndJourney = null;
    target.mTvDistance = null;
    target.mJourneyDetails = null;
    target.mContainerGuide = null;
    target.mTvDistanceRemaining = null;
    target.mParkBikeView = null;
    target.mThiefAlertView = null;
    target.mJourneyStateContainer = null;
    target.mTvJourneyState = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    stateToggleView.setOnClickListener(null);
    stateToggleView = null;
    addressFromView.setOnClickListener(null);
    addressFromView = null;
    addressToView.setOnClickListener(null);
    addressToView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    endJourneyView.setOnClickListener(null);
    endJourneyView = null;

    // The superclass binding runs last and clears the inherited fields.
    super.unbind();
  }
}
