/*
 * Shows the "left turn coming" step, whose device image and texts come in a yellow or a green
 * form. invoke picks the form from listener.isYellowMode and runs when the view is created and on
 * each resume. Because the class implements Action, the host's onPacket also posts a
 * CallbackRunnable while this screen is visible. On resume the screen reports itself so the host
 * sends the default settings, and next leads to showLeftTurnNow.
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

public class NavigationLeftTurnComingFragment extends Fragment implements Action {

    @Inject ViewUtils viewAnimations;
    @Inject ImageLoader imageLoader;
    @BindView(R.id.navigation_iv_welvatra_device)
    ImageView mIvWelvatraDevice;
    @BindView(R.id.navigation_iv_bike)
    ImageView mIvBike;
    @BindView(R.id.navigation_iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.navigation_btn_next)
    Button mBtnNext;
    @BindView(R.id.navigation__tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.navigation__tv_description)
    TextView mTvDescription;

    private NavigationFragmentsListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener set here is used by invoke in onCreateView. This works because onAttach
        // always runs before the view is created.
        if (context instanceof NavigationFragmentsListener) {
            listener = (NavigationFragmentsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnNavigationFragmentsInteractListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, ahead of onCreateView.
        MyApp.getInstance().component.inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_left_turn_coming, container, false);
        ButterKnife.bind(this, view);

        // The views must be bound before this call, since invoke writes to the device image and
        // both text views.
        invoke();

        return view;
    }

    @Override public void onResume() {
        super.onResume();

        ViewUtils.slideInFromRight(getActivity(), mBtnNext, 900);
        ViewUtils.slideInFromBottom(getActivity(), mIvBike, 900);
        ViewUtils.slideInFromBottom(getActivity(), mIvArrow, 1200);

        // Calling invoke again on resume picks up any turn colour that arrived from a packet while
        // the screen was not resumed.
        invoke();

        // The host stores this as its current screen, which is what lets onPacket reach it later,
        // and sends the default settings.
        listener.onFragmentChanged(this);
    }

    @OnClick(R.id.navigation_btn_next)
    void onNextBtnClick() {
        // This adds the left turn now screen with a back stack entry.
        listener.showLeftTurnNow();
    }

    @Override public void invoke() {
        // isYellowMode is true only after a packet whose turn colour has a red channel above 127.
        // Before any packet the green image and texts are used.
        if (listener.isYellowMode()) {
            ImageLoader.loadImage(getActivity(), R.mipmap.ic_navigation_welvatra_left_turn_coming_yellow, mIvWelvatraDevice);
            mTvSubtitle.setText(R.string.navigation_left_coming_subtitle_yellow);
            mTvDescription.setText(R.string.navigation_left_coming_description_yellow);
        }
        else {
            ImageLoader.loadImage(getActivity(), R.mipmap.ic_navigation_welvatra_left_turn_coming_green, mIvWelvatraDevice);
            mTvSubtitle.setText(R.string.navigation_left_coming_subtitle_green);
            mTvDescription.setText(R.string.navigation_left_coming_description_green);
        }
    }
}
