package co.welvatra.journey;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.a.a_2;

import co.welvatra.R;

/**
 * Binds the extra views and click handlers of JourneyMainActivity on top of the base binding.
 */
public class JourneyMainActivity_ViewBinding extends JourneyAbstractActivity_ViewBinding {
  private JourneyMainActivity target2;

  private View stateToggleView;

  private View addressFromView;

  private View addressToView;

  private View downloadView;

  private View endJourneyView;

  public JourneyMainActivity_ViewBinding(JourneyMainActivity target2, View source) {
    super(target2, source);
    this.target2 = target2;
    
    View view;
    target2.mIvJourneyState = butterknife.a.b.a(source, R.id.journey__iv_state, "field 'mIvJourneyState'", ImageView.class);
    // The state toggle container is both a bound field and the click target for
    // onJourneyStateToggleClick.
    stateToggleView = target2.mContainerIvJourneyState = butterknife.a.b.a(source, R.id.journey__btn_toggle_state, "field 'mContainerIvJourneyState' and method 'onJourneyStateToggleClick'");
    stateToggleView.setOnClickListener(new a_2() {
      @Override
      public final void a() {
        target2.onJourneyStateToggleClick();
      }
    });
    target2.mTvTime = butterknife.a.b.a(source, R.id.journey__tv_time, "field 'mTvTime'", TextView.class);
    target2.mTvTimeRemaining = butterknife.a.b.a(source, R.id.journey__tv_time_remaining, "field 'mTvTimeRemaining'", TextView.class);
    target2.mMapContainer = butterknife.a.b.a(source, R.id.map_container, "field 'mMapContainer'", FrameLayout.class);
    target2.mBtnEndJourney = butterknife.a.b.a(source, R.id.journey_end_container, "field 'mBtnEndJourney'", FrameLayout.class);
    target2.mTvDistance = butterknife.a.b.a(source, R.id.journey__tv_distance, "field 'mTvDistance'", TextView.class);
    target2.mJourneyDetails = butterknife.a.b.a(source, R.id.journey_details_container, "field 'mJourneyDetails'", LinearLayout.class);
    target2.mContainerGuide = butterknife.a.b.a(source, R.id.journey__container_welvatra_guide, "field 'mContainerGuide'", LinearLayout.class);
    target2.mTvDistanceRemaining = butterknife.a.b.a(source, R.id.journey__tv_distance_remaining, "field 'mTvDistanceRemaining'", TextView.class);
    target2.mParkBikeView = butterknife.a.b.a(source, R.id.view_park_bike, "field 'mParkBikeView'", ParkBikeView.class);
    target2.mThiefAlertView = butterknife.a.b.a(source, R.id.view_thief_alert, "field 'mThiefAlertView'", ThiefAlertView.class);
    target2.mJourneyStateContainer = butterknife.a.b.a(source, R.id.journey_state_container, "field 'mJourneyStateContainer'", LinearLayout.class);
    target2.mTvJourneyState = butterknife.a.b.a(source, R.id.journey__tv_state, "field 'mTvJourneyState'", TextView.class);
    // The address fields are only wired as click targets here. The activity reads them through
    // mEtAddressFrom and mEtAddressTo.
    view = butterknife.a.b.a(source, R.id.journey__et_address_from, "method 'onAddressFromClick'");
    addressFromView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public final void a() {
        target2.onAddressFromClick();
      }
    });
    view = butterknife.a.b.a(source, R.id.journey__et_address_to, "method 'onAddressToClick'");
    addressToView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public final void a() {
        target2.onAddressToClick();
      }
    });
    view = butterknife.a.b.a(source, R.id.journey__iv_download, "method 'onDownloadRouteClick'");
    downloadView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public final void a() {
        target2.onDownloadRouteClick();
      }
    });
    // The end button's click handler is wired here, while the field mBtnEndJourney is bound to a
    // different view, journey_end_container.
    view = butterknife.a.b.a(source, R.id.journey_btn_end, "method 'onJourneyEndClick'");
    endJourneyView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public final void a() {
        target2.onJourneyEndClick();
      }
    });
  }
}
