/*
 * Shows the right-turn-now onboarding step. It binds its views in onCreateView, replays slide-in
 * animations for the button, bike and arrow on each resume, and passes resume and Next-tap events
 * to the host activity. onAttach must find that the host implements NavigationFragmentsListener,
 * because onResume and onNextBtnClick both call the stored listener without a null check.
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

public class NavigationRightTurnNowFragment extends Fragment {

    @BindView(R.id.navigation_btn_next) Button mBtnNext;
    @BindView(R.id.navigation_iv_bike) ImageView mIvBike;
    @BindView(R.id.navigation_iv_welvatra_device) ImageView mIvWelvatraDevice;
    @BindView(R.id.navigation_iv_arrow) ImageView mIvArrow;

    @Inject ViewUtils viewAnimations;
    @Inject ImageLoader imageLoader;

    private NavigationFragmentsListener listener;

    public NavigationRightTurnNowFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are attached, so a framework-recreated instance is the same as a fresh one.
     */
    public static NavigationRightTurnNowFragment newInstance() {
        return new NavigationRightTurnNowFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws at attach time when the host lacks the interface, so a wrongly hosted step fails
        // at once rather than on resume.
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
        // Injects the dependencies before onCreateView and onResume run.
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_navigation_right_turn_now, container, false);

        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays on every resume. The arrow receives 1200 and the other two 900.
        ViewUtils.slideInFromRight(this.getActivity(), mBtnNext, 900);
        ViewUtils.slideInFromBottom(this.getActivity(), mIvBike, 900);
        ViewUtils.slideInFromBottom(this.getActivity(), mIvArrow, 1200);

        // The host learns which step is showing as soon as the slides have been started.
        listener.onFragmentResumed(this);
    }

    @OnClick(R.id.navigation_btn_next)
    void onNextBtnClick() {
        listener.onRightTurnNowNext();
    }
}
