/*
 * Shows the "arrived" step: it loads the arrived device image when the view is created and slides
 * in the next button, bike and arrow on each resume. The host activity must implement
 * NavigationFragmentsListener, which receives onFragmentChanged on resume and showRingBell when
 * next is tapped. For this screen the host sends preset B.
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

public class NavigationArrivedFragment extends Fragment {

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

    // Required empty public constructor
    public NavigationArrivedFragment() {
    }

    public static NavigationArrivedFragment newInstance() {
        return new NavigationArrivedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is taken from the host activity. Any other host throws at attach time,
        // before a view exists.
        if (context instanceof NavigationFragmentsListener) {
            listener = (NavigationFragmentsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnNavigationFragmentsInteractListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onCreateView, so the injected fields are set before
        // any view work.
        MyApp.getInstance().component.inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_arrived, container, false);
        ButterKnife.bind(this, view);

        // The image is loaded once per view creation, not on every resume.
        ImageLoader.loadImage(getActivity(), R.mipmap.ic_arrived, mIvWelvatraDevice);

        return view;
    }

    @Override public void onResume() {
        super.onResume();

        // These animations replay on every resume, not only the first, so the three views slide in
        // again each time this screen resumes. The arrow starts its slide with 1200 while the
        // others use 900.
        ViewUtils.slideInFromRight(getActivity(), mBtnNext, 900);
        ViewUtils.slideInFromBottom(getActivity(), mIvBike, 900);
        ViewUtils.slideInFromBottom(getActivity(), mIvArrow, 1200);
        // This reports the screen after the animations have started. The host records it as the
        // current screen and sends preset B.
        listener.onFragmentChanged(this);
    }

    @OnClick(R.id.navigation_btn_next)
    void onNextBtnClick() {
        // This moves on to the ring bell screen, which the host adds on top with a back stack
        // entry.
        listener.showRingBell();
    }
}
