/*
 * Shows the "arriving" step, which has no static factory; the host creates it with new. It loads
 * the arriving device image once per view creation, slides in the next button, bike and arrow on
 * each resume, then reports itself so the host sends preset A. Next leads to the arrived screen
 * through showArrivedFromArriving.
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

public class NavigationArrivingFragment extends Fragment {

    @Inject ViewUtils viewAnimations;
    @Inject ImageLoader imageLoader;
    @BindView(R.id.navigation_iv_welvatra_device)
    ImageView mIvWelvatraDevice;
    @BindView(R.id.navigation_iv_bike)
    ImageView mIvBike;
    @BindView(R.id.navigation_iv_arrow_straight)
    ImageView mIvArrow;
    @BindView(R.id.navigation_btn_next)
    Button mBtnNext;

    private NavigationFragmentsListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement NavigationFragmentsListener; any other host throws here.
        if (context instanceof NavigationFragmentsListener) {
            listener = (NavigationFragmentsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnNavigationFragmentsInteractListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before onCreateView, which runs after onCreate.
        MyApp.getInstance().component.inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_arriving, container, false);
        ButterKnife.bind(this, view);

        // This step uses the ic_arriving image. The arrived screen uses ic_arrived in the same
        // view id.
        ImageLoader.loadImage(getActivity(), R.mipmap.ic_arriving, mIvWelvatraDevice);

        return view;
    }

    @Override public void onResume() {
        super.onResume();

        // Each resume replays the slides. The arrow gets 1200 against 900 for the button and bike.
        ViewUtils.slideInFromRight(getActivity(), mBtnNext, 900);
        ViewUtils.slideInFromBottom(getActivity(), mIvBike, 900);
        ViewUtils.slideInFromBottom(getActivity(), mIvArrow, 1200);
        // The host responds by storing this screen and sending preset A.
        listener.onFragmentChanged(this);
    }

    @OnClick(R.id.navigation_btn_next)
    void onNextBtnClick() {
        // This adds the arrived screen on top with a back stack entry, so back returns here.
        listener.showArrivedFromArriving();
    }
}
