/*
 * Shows the four-step onboarding checklist and the texts for the current step. Stored progress
 * flags in AppPreferences pick the starting view when the view is created. After that, the host
 * activity drives progress by calling the show...Step methods. Button clicks check each button's
 * state and either ask the host, through OnBoardingInteractListener, to open a step or show a
 * toast. The "something went wrong" link reports to the host and clears all stored step progress.
 */
package co.welvatra.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class OnBoardingFragment extends Fragment {

  @BindView(R.id.on_boarding__btn_mount) OnBoardingStateButton mBtnMount;
  @BindView(R.id.on_boarding__btn_calibrate) OnBoardingStateButton mBtnCalibrate;
  @BindView(R.id.on_boarding__btn_navigation) OnBoardingStateButton mBtnNavigation;
  @BindView(R.id.on_boarding__btn_finish) OnBoardingStateButton mBtnFinish;

  @BindView(R.id.on_boarding__tv_welcome) TextView mTvWelcome;
  @BindView(R.id.on_boarding__tv_follow_steps) TextView mTvFollowSteps;
  @BindView(R.id.on_boarding__tv_current_step_title) TextView mTvStepTitle;
  @BindView(R.id.on_boarding__tv_current_step_description) TextView mTvStepDescription;
  @BindView(R.id.on_boarding__tv_steps) TextView mTvStep;
  @BindView(R.id.on_boarding__tv_something_went_wrong) TextView mTvSomethingWentWrong;

  /**
   * The host activity, captured in onAttach. All navigation between steps goes through it.
   */
  private OnBoardingInteractListener listener;
  AppPreferences prefs;
  ViewUtils animationHelper;

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    // A host that does not implement the listener fails at attach time rather than on the first
    // click.
    if (context instanceof OnBoardingInteractListener) {
      listener = (OnBoardingInteractListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnBoardingFragmentsInteractListener");
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must run before onCreateView reads prefs. The fragment lifecycle calls onCreate first, so
    // prefs is already set when the view is built.
    MyApp.getInstance().component.inject(this);
  }

  public static OnBoardingFragment newInstance() {
    return new OnBoardingFragment();
  }

  /**
   * Called by the host after mount succeeds, and from onCreateView when mount is the latest stored
   * step. It needs the views bound in onCreateView.
   */
  public final void showCalibrationStep() {
    mBtnMount.setStateComplete();
    mBtnCalibrate.setStateActive();

    mTvWelcome.setText(R.string.on_boarding_step_mount_completed_header);
    mTvFollowSteps.setText(R.string.on_boarding_step_mount_completed);
    mTvStepTitle.setText(R.string.on_boarding_step_calibration_title);
    mTvStepDescription.setText(R.string.on_boarding_step_calibration_description);
    mTvSomethingWentWrong.setVisibility(View.VISIBLE);
  }

  /**
   * Also marks mount complete, so restoring straight to this step from prefs still gives a
   * consistent row of buttons.
   */
  public final void showNavigationStep() {
    mBtnMount.setStateComplete();
    mBtnCalibrate.setStateComplete();
    mBtnNavigation.setStateActive();

    mTvWelcome.setText(R.string.on_boarding_step_calibration_header);
    mTvFollowSteps.setText(R.string.on_boarding_step_calibration_completed);
    mTvStepTitle.setText(R.string.on_boarding_step_navigation_title);
    mTvStepDescription.setText(R.string.on_boarding_step_navigation_description);
    mTvSomethingWentWrong.setVisibility(View.VISIBLE);
  }

  /**
   * The three step texts are hidden with GONE here. onSomethingWentWrongClick is what makes them
   * visible again.
   */
  public final void showFinishStep() {
    mBtnMount.setStateComplete();
    mBtnCalibrate.setStateComplete();
    mBtnNavigation.setStateComplete();

    mTvWelcome.setText(R.string.on_boarding_step_navigation_header);
    mBtnFinish.setStateActive();

    mTvFollowSteps.setVisibility(View.GONE);
    mTvStepTitle.setVisibility(View.GONE);
    mTvStepDescription.setVisibility(View.GONE);
    mTvSomethingWentWrong.setVisibility(View.VISIBLE);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
    ButterKnife.bind(this, view);

    // set correct onboarding state
    if (prefs.isOnboardingNavigationComplete()) {
      showFinishStep();
    } else if (prefs.isOnboardingCalibrateComplete()) {
      showNavigationStep();
    } else if (prefs.isOnboardingMountComplete()) {
      showCalibrationStep();
    }

    return view;
  }

  @Override public void onResume() {
    super.onResume();

    // The durations of 300, 600, 900 and 1200 ms stagger the buttons top to bottom. This runs on
    // every resume, including when returning from a step screen.
    FragmentActivity activity = getActivity();
    ViewUtils.slideInFromRight(activity, mBtnMount, 300);
    ViewUtils.slideInFromRight(activity, mBtnCalibrate, 600);
    ViewUtils.slideInFromRight(activity, mBtnNavigation, 900);
    ViewUtils.slideInFromRight(activity, mBtnFinish, 1200);
  }

  /**
   * Only an active button opens its step screen. A regular (not yet reached) or complete button
   * just shows a toast.
   */
  @OnClick void onMountBtnClick() {
    if (mBtnMount.isActive()) {
      listener.openMount();
    } else if (mBtnMount.isRegular()) {
      showInactiveMessage();
    } else if (mBtnMount.isComplete()) {
      showCompleteMessage();
    }
  }

  @OnClick void onCalibrateBtnClick() {
    if (mBtnCalibrate.isActive()) {
      listener.openCalibration();
    } else if (mBtnCalibrate.isRegular()) {
      showInactiveMessage();
    } else if (mBtnCalibrate.isComplete()) {
      showCompleteMessage();
    }
  }

  @OnClick void onNavigationBtnClick() {
    if (mBtnNavigation.isActive()) {
      listener.openNavigation();
    } else if (mBtnNavigation.isRegular()) {
      showInactiveMessage();
    } else if (mBtnNavigation.isComplete()) {
      showCompleteMessage();
    }
  }

  /**
   * A complete finish button matches no branch, so clicking it has no effect.
   */
  @OnClick void onFinishBtnClick() {
    if (mBtnFinish.isActive()) {
      listener.finishOnBoarding();
    } else if (mBtnFinish.isRegular()) {
      showInactiveMessage();
    }
  }

  @OnClick void onSomethingWentWrongClick() {
    // The host raises its problem flag before the stored progress below is cleared.
    listener.reportProblem();

    // reset the onboarding progress to the first step
    prefs.setOnboardingMountComplete(false);
    prefs.setOnboardingCalibrateComplete(false);
    prefs.setOnboardingNavigationComplete(false);

    // Returns every button to the first step: mount active and the other three regular. The link
    // is hidden again until a step completes.
    mBtnMount.setStateActive();
    mBtnCalibrate.setStateRegular();
    mBtnNavigation.setStateRegular();
    mBtnFinish.setStateRegular();

    mTvWelcome.setText(R.string.on_boarding_welcome);
    mTvFollowSteps.setText(R.string.on_boarding_follow_steps);
    mTvStepTitle.setText(R.string.on_boarding_step_mount_title);
    mTvStepDescription.setText(R.string.on_boarding_step_mount_description);
    // INVISIBLE rather than GONE keeps the link's space in the layout, so the views around it do
    // not shift.
    mTvSomethingWentWrong.setVisibility(View.INVISIBLE);

    // showFinishStep may have set these to GONE, so they are shown again here.
    mTvFollowSteps.setVisibility(View.VISIBLE);
    mTvStepTitle.setVisibility(View.VISIBLE);
    mTvStepDescription.setVisibility(View.VISIBLE);
  }

  private void showInactiveMessage() {
    ViewUtils.showToast(getActivity(), R.string.on_boarding_inactive_btn_clicked, false);
  }

  private void showCompleteMessage() {
    ViewUtils.showToast(getActivity(), R.string.on_boarding_complete_btn_clicked, false);
  }
}
