/*
 * Drives the keep-moving calibration step: the host listener is captured in onAttach and ViewUtils
 * is injected in onCreate. onCreateView then binds the views and shows the skip link only if the
 * host allows skipping. Pressing start swaps the button for a pulsing label, rocks the bike image
 * through chained rotations with alternating arrow fades, and tells the host calibration began;
 * skip just forwards the request.
 */
package co.welvatra.onboarding.calibrate;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.customview.AnimationEndListener;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class KeepMovingFragment extends Fragment {

    /**
     * Set in onAttach from the host context; onCreateView, the click handlers and onDestroyView
     * all read it.
     */
    private OnCalibrateFragmentsInteractListener listener;

    @Inject
    ViewUtils animationHelper;

    @BindView(R.id.keep_moving_iv_bike_top)
    ImageView mIvBikeTop;
    @BindView(R.id.keep_moving_iv_arrow_left)
    ImageView mIvArrowLeft;
    @BindView(R.id.keep_moving_iv_arrow_right)
    ImageView mIvArrowRight;
    @BindView(R.id.keep_moving_tv_text)
    TextView mTvKeepMoving;
    @BindView(R.id.keep_moving_btn_start)
    Button mBtnStart;
    @BindView(R.id.calibrate__tv_description)
    TextView mDescription;
    @BindView(R.id.keep_moving_btn_skip)
    TextView mBtnSkip;
    @BindView(R.id.keep_moving_btn_container)
    RelativeLayout mLlKeepMoving;
    /**
     * Turns true on start; every rotation end checks it before chaining the next swing, so
     * clearing it stops the loop after the current swing.
     */
    boolean started;

    public static KeepMovingFragment newInstance() {
        return new KeepMovingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnCalibrateFragmentsInteractListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnCalibrateFragmentsInteractListener");
        }
        this.listener = (OnCalibrateFragmentsInteractListener) context;
    }

    @Override
    public void onDestroyView() {
        if (listener != null) {
            listener.onViewDestroyed();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting in onCreate fills animationHelper before onCreateView and onStartClick, which
        // run later in the lifecycle.
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_keep_moving, container, false);
        ButterKnife.bind(this, view);

        // fromHtml renders the markup in the string resource, so its tags show as formatting.
        mDescription.setText(Html.fromHtml(getString(R.string.calibrate_keep_moving_description)));

        // listener is non-null here because onAttach precedes onCreateView; the OR keeps the
        // existing paint flags and adds underlining.
        if (listener.canSkipCalibration()) {
            mBtnSkip.setPaintFlags(mBtnSkip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mBtnSkip.setVisibility(View.VISIBLE);
        } else {
            mBtnSkip.setVisibility(View.GONE);
        }

        return view;
    }

    @OnClick(R.id.keep_moving_btn_start)
    void onStartClick() {
        started = true;

        mBtnStart.setVisibility(View.GONE);
        mLlKeepMoving.setVisibility(View.VISIBLE);
        mLlKeepMoving.setEnabled(false);

        // Each leg turns about the image centre (0.5 of its own size) for 2100 ms: rotate1 goes 0
        // to 45 degrees, then rotate2 (45 to -45) and rotate3 (-45 to 45) alternate, so each
        // back-and-forth takes 4200 ms.
        RotateAnimation rotate1 = new RotateAnimation(0, 45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate1.setDuration(2100);
        rotate1.setInterpolator(new DecelerateInterpolator());

        final RotateAnimation rotate2 = new RotateAnimation(45, -45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate2.setDuration(2100);
        rotate2.setInterpolator(new DecelerateInterpolator());

        final RotateAnimation rotate3 = new RotateAnimation(-45, 45,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate3.setDuration(2100);
        rotate3.setInterpolator(new DecelerateInterpolator());

        mIvBikeTop.startAnimation(rotate1);
        animateArrows();

        // The listeners are attached after startAnimation; rotate1 only ends 2100 ms later, after
        // this method has returned.
        rotate1.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (started) {
                    mIvBikeTop.startAnimation(rotate2);
                    // While the image swings toward -45, the right arrow fades out and the left
                    // fades in; animateArrows reverses this for the swing back.
                    ViewUtils.fadeOut(mIvArrowRight);
                    ViewUtils.fadeIn(mIvArrowLeft);
                }
            }
        });
        rotate2.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (started) {
                    mIvBikeTop.startAnimation(rotate3);
                    animateArrows();
                }
            }
        });
        // rotate3 restarts rotate2 rather than rotate1, so after the first 45-degree tilt the
        // image keeps sweeping the full 90 degrees between -45 and 45.
        rotate3.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (started) {
                    mIvBikeTop.startAnimation(rotate2);
                    ViewUtils.fadeOut(mIvArrowRight);
                    ViewUtils.fadeIn(mIvArrowLeft);
                }
            }
        });

        animationHelper.pulse(mTvKeepMoving);

        listener.onStartCalibration();
    }

    @OnClick(R.id.keep_moving_btn_skip)
    void onSkipCalibration() {
        listener.onSkipRequested();
    }

    /**
     * Shows the right arrow and hides the left, matching a swing toward 45 degrees; it runs at
     * start and after each rotate2.
     */
    final void animateArrows() {
        ViewUtils.fadeOut(mIvArrowLeft);
        ViewUtils.fadeIn(mIvArrowRight);
    }
}
