/*
 * Shows the straight-ahead onboarding step. onCreateView binds the views and loads a fixed device
 * image once, and each resume replays slide-ins for the button, bike and arrow before telling the
 * host. The host activity must implement NavigationFragmentsListener. onAttach keeps it as
 * listener, which the resume and Next callbacks use without further checks.
 */
package co.welvatra.onboarding.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.ImageLoader;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class NavigationStraightAheadFragment extends Fragment {

    @BindView(R.id.navigation_btn_next) Button mBtnNext;
    @BindView(R.id.navigation_iv_bike) ImageView mIvBike;
    @BindView(R.id.navigation_iv_welvatra_device) ImageView mIvWelvatraDevice;
    @BindView(R.id.navigation_iv_arrow_straight) ImageView mIvArrow;

    @Inject ViewUtils viewAnimations;
    @Inject ImageLoader imageLoader;

    private NavigationFragmentsListener listener;

    public NavigationStraightAheadFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the step without an argument Bundle, so recreation by the framework needs no extra
     * state.
     */
    public static NavigationStraightAheadFragment newInstance() {
        return new NavigationStraightAheadFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Rejects a host without the interface at attach time instead of failing later on a null
        // listener.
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
        // Injection happens before the view is created.
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_navigation_straight_ahead, container, false);

        ButterKnife.bind(this, contentView);

        // Runs after bind so that mIvWelvatraDevice is set. It runs once per view creation, not on
        // each resume like the slides.
        ImageLoader.loadImage(this.getActivity(), R.mipmap.ic_straight_ahead, mIvWelvatraDevice);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays on every resume. The arrow has 1200 against 900 for the button and bike.
        ViewUtils.slideInFromRight(this.getActivity(), mBtnNext, 900);
        ViewUtils.slideInFromBottom(this.getActivity(), mIvBike, 900);
        ViewUtils.slideInFromBottom(this.getActivity(), mIvArrow, 1200);

        // Sent right after the slides start.
        listener.onFragmentResumed(this);
    }

    @OnClick(R.id.navigation_btn_next)
    void onNextBtnClick() {
        listener.onStraightAheadNext();
    }
}
