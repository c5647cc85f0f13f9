/*
 * Shows the right-turn-coming onboarding step. Its device image, subtitle and description depend
 * on the colour that the host reports through isYellowSelected. The host activity is stored as
 * listener in onAttach; it supplies that choice and receives the resume and Next callbacks. invoke
 * applies the colour once when the view is created and again on each resume, so a choice changed
 * while the step was away shows when it returns. invoke also fulfils the Action interface.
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
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.ImageLoader;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class NavigationRightTurnComingFragment extends Fragment implements Action {

    @BindView(R.id.navigation_btn_next) Button mBtnNext;
    @BindView(R.id.navigation_iv_bike) ImageView mIvBike;
    @BindView(R.id.navigation_iv_welvatra_device) ImageView mIvWelvatraDevice;
    @BindView(R.id.navigation_iv_arrow) ImageView mIvArrow;
    @BindView(R.id.navigation__tv_subtitle) TextView mTvSubtitle;
    @BindView(R.id.navigation__tv_description) TextView mTvDescription;

    @Inject ViewUtils viewAnimations;
    @Inject ImageLoader imageLoader;

    private NavigationFragmentsListener listener;

    public NavigationRightTurnComingFragment() {
        // Required empty public constructor
    }

    public static NavigationRightTurnComingFragment newInstance() {
        return new NavigationRightTurnComingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Must succeed before onCreateView, because invoke there already calls
        // listener.isYellowSelected.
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
        // Injection runs here, ahead of the view work in onCreateView and onResume.
        MyApp.getInstance().component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_navigation_right_turn_coming, container, false);

        ButterKnife.bind(this, contentView);

        // Must follow ButterKnife.bind, because invoke() writes to mIvWelvatraDevice and both text
        // views.
        invoke();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The slides replay on every resume. The arrow's 1200 is longer than the 900 given to the
        // button and bike.
        ViewUtils.slideInFromRight(this.getActivity(), mBtnNext, 900);
        ViewUtils.slideInFromBottom(this.getActivity(), mIvBike, 900);
        ViewUtils.slideInFromBottom(this.getActivity(), mIvArrow, 1200);

        // Re-reads the colour on each resume, so the step shows the current choice and not only
        // the one at view creation.
        invoke();

        // Reported after the slides start and the colour is applied.
        listener.onFragmentResumed(this);
    }

    @OnClick(R.id.navigation_btn_next)
    void onNextBtnClick() {
        listener.onRightTurnComingNext();
    }

    @Override
    public void invoke() {
        // Only two branches: true gives the yellow image and texts, and false gives the green
        // ones, so any state other than yellow shows green.
        if (listener.isYellowSelected()) {
            ImageLoader.loadImage(this.getActivity(), R.mipmap.ic_navigation_welvatra_right_turn_coming_yellow, mIvWelvatraDevice);
            mTvSubtitle.setText(R.string.navigation_right_coming_subtitle_yellow);
            mTvDescription.setText(R.string.navigation_right_coming_description_yellow);
        }
        else {
            ImageLoader.loadImage(this.getActivity(), R.mipmap.ic_navigation_welvatra_right_turn_coming_green, mIvWelvatraDevice);
            mTvSubtitle.setText(R.string.navigation_right_coming_subtitle_green);
            mTvDescription.setText(R.string.navigation_right_coming_description_green);
        }
    }
}
