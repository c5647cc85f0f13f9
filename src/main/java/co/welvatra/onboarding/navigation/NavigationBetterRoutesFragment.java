/*
 * Shows the last step, which offers better routes. On each resume the next button and the map
 * slide in, and only when the map's slide ends do the hazards, hazards button, roadblock and
 * lorries images become visible and slide in. Resuming reports the screen to the host; the class
 * is not in the host's list, so the host sends the calibration start command. Next calls
 * finishWithResult, which ends the whole flow with RESULT_OK.
 */
package co.welvatra.onboarding.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.customview.AnimationEndListener;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class NavigationBetterRoutesFragment extends Fragment {

    @Inject ViewUtils viewAnimations;
    @BindView(R.id.navigation_iv_map)
    ImageView mIvMap;
    @BindView(R.id.navigation_iv_hazards)
    ImageView mIvHazards;
    @BindView(R.id.navigation_iv_hazards_button)
    ImageView mIvHazardsButton;
    @BindView(R.id.navigation_iv_roadblock)
    ImageView mIvRoadblock;
    @BindView(R.id.navigation_iv_lorries)
    ImageView mIvLorries;
    @BindView(R.id.navigation_btn_next)
    Button mBtnNext;

    private NavigationFragmentsListener listener;

    // Required empty public constructor
    public NavigationBetterRoutesFragment() {
    }

    public static NavigationBetterRoutesFragment newInstance() {
        return new NavigationBetterRoutesFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement NavigationFragmentsListener; any other host throws here, before
        // a view exists.
        if (context instanceof NavigationFragmentsListener) {
            listener = (NavigationFragmentsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnNavigationFragmentsInteractListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills viewAnimations, which the map's end callback below uses. Injection has to happen
        // here, before the first onResume.
        MyApp.getInstance().component.inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_better_routes, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onResume() {
        super.onResume();

        ViewUtils.slideInFromRight(getActivity(), mBtnNext, 1200);
        // slideInFromBottom returns the animation it started. The end listener is attached to that
        // animation, so the later images wait for the map slide, 1200 long, to finish.
        ViewUtils.slideInFromBottom(getActivity(), mIvMap, 1200).setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The four images are made visible just before their own slides begin. Until then
                // their visibility is whatever the layout gives them.
                mIvHazards.setVisibility(View.VISIBLE);
                mIvHazardsButton.setVisibility(View.VISIBLE);
                mIvRoadblock.setVisibility(View.VISIBLE);
                mIvLorries.setVisibility(View.VISIBLE);
                // The hazards image slides from the right and the other three from the left, all
                // with the same 1200 value, so they move together.
                viewAnimations.slideInFromRight(getActivity(), mIvHazards, 1200);
                viewAnimations.slideInFromLeft(getActivity(), mIvHazardsButton, 1200);
                viewAnimations.slideInFromLeft(getActivity(), mIvRoadblock, 1200);
                viewAnimations.slideInFromLeft(getActivity(), mIvLorries, 1200);
            }
        });

        // This is reported right after the animations start, not after the map ends. The host
        // falls through its class checks and sends calibration start.
        listener.onFragmentChanged(this);
    }

    @OnClick(R.id.navigation_btn_next)
    void onNextBtnClick() {
        // The host turns calibration mode off, sets RESULT_OK and finishes, which removes every
        // screen at once.
        listener.finishWithResult();
    }
}
