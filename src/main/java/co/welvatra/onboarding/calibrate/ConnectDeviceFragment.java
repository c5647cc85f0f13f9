/*
 * First calibration step: shows the device, phone and wireless images with an entrance animation
 * on each resume and passes the calibrate button's click to the host's onConnectDeviceRequested.
 * The host must implement OnCalibrateFragmentsInteractListener, which onAttach checks.
 */
package co.welvatra.onboarding.calibrate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.customview.AnimationEndListener;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class ConnectDeviceFragment extends Fragment {

    @BindView(R.id.calibrate__action_btn)
    Button mBtnCalibrateDevice;
    @BindView(R.id.calibrate__iv_welvatra)
    ImageView mIvWelvatra;
    @BindView(R.id.calibrate__iv_smartphone)
    ImageView mIvSmartPhone;
    @BindView(R.id.calibrate__iv_wireless)
    ImageView mIvWireless;

    /**
     * The host activity, set in onAttach; a host that does not implement the interface makes
     * onAttach throw.
     */
    private OnCalibrateFragmentsInteractListener listener;

    ViewUtils viewUtils;

    public static ConnectDeviceFragment newInstance() {
        return new ConnectDeviceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCalibrateFragmentsInteractListener) {
            listener = (OnCalibrateFragmentsInteractListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCalibrateFragmentsInteractListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().component.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_device, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume: the button, wireless and smartphone images slide in from the right
        // over 900 ms while the device image slides in from the left.
        ViewUtils.slideInFromRight(getActivity(), mBtnCalibrateDevice, 900);
        ViewUtils.slideInFromRight(getActivity(), mIvWireless, 900);
        // When the smartphone has arrived, the wireless icon fades from full to none, doubles in
        // size and moves 300 px left and 300 px up over 1500 ms, then is hidden.
        ViewUtils.slideInFromRight(getActivity(), mIvSmartPhone, 900).setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet animationSet = new AnimationSet(true);

                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                animationSet.addAnimation(alpha);

                // Scale and move are relative to the view's own top-left corner, since no pivot or
                // relative type is given.
                ScaleAnimation scale = new ScaleAnimation(1, 2f, 1, 2f);
                animationSet.addAnimation(scale);

                TranslateAnimation translate = new TranslateAnimation(0, -300, 0, -300);
                animationSet.addAnimation(translate);

                animationSet.setDuration(1500);
                mIvWireless.startAnimation(animationSet);
                animationSet.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE, not just invisible, so the icon no longer takes layout space after
                        // the animation.
                        mIvWireless.setVisibility(View.GONE);
                    }
                });
            }
        });
        ViewUtils.slideInFromLeft(getActivity(), mIvWelvatra, 900);
    }

    @OnClick
    void connectDevice() {
        // The host starts Bluetooth enabling and the scan from here.
        listener.onConnectDeviceRequested();
    }
}
