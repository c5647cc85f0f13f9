/*
 * Shows the ring-bell onboarding step. On each resume the button, journey image and device slide
 * in from the right, and the waves and journey marker animate only after the device slide ends.
 * The host activity, stored as listener in onAttach, must implement NavigationFragmentsListener;
 * it is told when the step resumes and when Next is tapped. The constants fix the pulse: the waves
 * grow to 1.4 times their size while fading to transparent, and the marker grows to 1.2 times,
 * both about the view's centre over 1500 ms.
 */
package co.welvatra.onboarding.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.customview.AnimationEndListener;
import co.welvatra.utils.ImageLoader;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

/**
 * Step where the device slide ends in a pulse. Once mIvWelvatraDevice has slid in, the waves grow
 * while fading out and the journey marker bounces.
 */
public class NavigationRingBellFragment extends Fragment {

    @BindView(R.id.navigation_btn_next) Button mBtnNext;
    @BindView(R.id.navigation_iv_journey) ImageView mIvJourney;
    @BindView(R.id.navigation_iv_welvatra_device) ImageView mIvWelvatraDevice;
    @BindView(R.id.navigation_iv_waves) ImageView mIvWaves;
    @BindView(R.id.navigation_iv_journey_marker) ImageView mIvMarker;

    @Inject ViewUtils viewAnimations;
    @Inject ImageLoader imageLoader;

    private NavigationFragmentsListener listener;

    /**
     * The waves and the marker share this duration, so both pulses start and end together, once
     * the BELL_DEVICE_SLIDE_DURATION slide has ended.
     */
    private static final long WAVE_AND_MARKER_DURATION = 1500;
    private static final int BELL_DEVICE_SLIDE_DURATION = 1200;
    private static final float MARKER_INITIAL_SCALE = 1f;
    private static final float MARKER_SCALE_TO = 1.2f;
    private static final float WAVE_INITIAL_SCALE = 1f;
    private static final float WAVE_SCALE_TO = 1.4f;
    private static final float WAVE_INITIAL_ALPHA = 1f;
    private static final float WAVE_FINAL_ALPHA = 0f;
    /**
     * With RELATIVE_TO_SELF, 0.5 puts each scale pivot at the middle of the view's width and
     * height. A 100 px wave therefore grows evenly to 140 px instead of spreading out from a
     * corner.
     */
    private static final float REFERENCE_POINT = 0.5f;

    public NavigationRingBellFragment() {
        // Required empty public constructor
    }

    public static NavigationRingBellFragment newInstance() {
        return new NavigationRingBellFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time if the host lacks the interface, since onResume and the click
        // handler call listener without a null check.
        if (context instanceof NavigationFragmentsListener) {
            this.listener = (NavigationFragmentsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnNavigationFragmentsInteractListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_navigation_ring_bell, container, false);

        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewUtils.slideInFromRight(this.getActivity(), mBtnNext, 1200);
        ViewUtils.slideInFromRight(this.getActivity(), mIvJourney, 1200);
        // The pulse is chained to the end of this slide through the returned animation, so it
        // starts only after the device arrives. The button and journey slides run alongside it
        // without listeners.
        ViewUtils.slideInFromRight(this.getActivity(), mIvWelvatraDevice, BELL_DEVICE_SLIDE_DURATION)
            .setAnimationListener(new AnimationEndListener() {

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Prepare Journey Marker and Waves Image Views
                    mIvMarker.setVisibility(View.VISIBLE);
                    // Visibility is set here, after the slide, on every resume. mIvWaves is hidden
                    // again when its own animation ends, so this line shows it again for each
                    // replay.
                    mIvWaves.setVisibility(View.VISIBLE);

                    // Animate Waves
                    AnimationSet waveSet = new AnimationSet(true);
                    waveSet.addAnimation(new AlphaAnimation(WAVE_INITIAL_ALPHA, WAVE_FINAL_ALPHA));
                    waveSet.addAnimation(new ScaleAnimation(WAVE_INITIAL_SCALE, WAVE_SCALE_TO, WAVE_INITIAL_SCALE,
                            WAVE_SCALE_TO, ScaleAnimation.RELATIVE_TO_SELF, REFERENCE_POINT,
                            ScaleAnimation.RELATIVE_TO_SELF, REFERENCE_POINT));
                    // setDuration on the set applies to its children too, so the alpha and the
                    // scale both run for 1500 ms.
                    waveSet.setDuration(WAVE_AND_MARKER_DURATION);
                    mIvWaves.startAnimation(waveSet);
                    // Attached after startAnimation, which still works because the listener fires
                    // only when the set ends, 1500 ms later.
                    waveSet.setAnimationListener(new AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // With no fillAfter set, the wave would snap back to full opacity and
                            // original size when the set ends. Hiding it keeps the faded wave from
                            // reappearing.
                            mIvWaves.setVisibility(View.INVISIBLE);
                        }
                    });

                    // Animate Journey Marker
                    AnimationSet animSet = new AnimationSet(true);
                    // The bounce interpolator makes the marker reach 1.2 in bounces near the end
                    // instead of with a smooth rise.
                    animSet.setInterpolator(new BounceInterpolator());
                    animSet.addAnimation(new ScaleAnimation(MARKER_INITIAL_SCALE, MARKER_SCALE_TO,
                            MARKER_INITIAL_SCALE, MARKER_SCALE_TO, ScaleAnimation.RELATIVE_TO_SELF, REFERENCE_POINT,
                            ScaleAnimation.RELATIVE_TO_SELF, REFERENCE_POINT));
                    animSet.setDuration(WAVE_AND_MARKER_DURATION);
                    // Unlike the waves, the marker stays visible after its set ends and, with no
                    // fillAfter, returns to its original scale.
                    mIvMarker.startAnimation(animSet);
                }
            });

        // Reported at once, without waiting for the slide or the pulse to finish.
        listener.onFragmentResumed(this);
    }

    @OnClick(R.id.navigation_btn_next)
    void onNextBtnClick() {
        listener.onRingBellNext();
    }
}
