/*
 * Runs the onboarding flow. It places one OnBoardingFragment in the content frame and, when the
 * fragment asks, opens the mount, calibration or navigation screen for a result. On each
 * successful result it stores that step as done in AppPreferences and tells the fragment to show
 * the next step. Finishing stores overall completion and replaces the whole task with
 * HomeActivity.
 */
package co.welvatra.onboarding;

import android.content.Intent;
import android.os.Bundle;

import co.welvatra.R;
import co.welvatra.home.HomeActivity;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.onboarding.mount.MountActivity;
import co.welvatra.onboarding.navigation.NavigationActivity;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FragmentTransactions;
import co.welvatra.utils.MyApp;

public class OnBoardingActivity extends BleActivity implements OnBoardingInteractListener {

  private OnBoardingFragment fragment;
  /**
   * Set by OnBoardingActivityMembersInjector during the inject call in onCreate, so it is null
   * until that call has run.
   */
  AppPreferences prefs;

  JourneyManager journeyManager;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_onboarding);
    // inject dependencies from the application component
    MyApp.getInstance().component.inject(this);

    // show main fragment in frame
    fragment = OnBoardingFragment.newInstance();
    FragmentTransactions.addFragment(getSupportFragmentManager(), fragment, null, R.id.contentFrame, false);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // request codes: 2 = mount, 4 = calibrate, 8 = navigation
    if (requestCode == 2
        || requestCode == 4
        || requestCode == 8) {

      // A cancelled or failed step screen leaves both stored progress and the fragment unchanged,
      // so the same step stays active.
      if (resultCode == RESULT_OK && fragment != null) {
        if (requestCode == 2) {
          prefs.setOnboardingMountComplete(true);
          fragment.showCalibrationStep();
        } else if (requestCode == 4) {
          prefs.setOnboardingCalibrateComplete(true);
          fragment.showNavigationStep();
        } else if (requestCode == 8) {
          prefs.setOnboardingNavigationComplete(true);
          fragment.showFinishStep();
        }
      }
    } else {
      // Any other request code is left to BleActivity's own handling.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public final void onError(WelvatraException exception) {
    // errors with code 1 are not passed on
    if (exception.code != 1) super.onError(exception);
  }

  @Override public final void openMount() {
    startActivityForResult(new Intent(this, MountActivity.class), 2);
  }

  @Override public final void openCalibration() {
    startActivityForResult(new Intent(this, CalibrateActivity.class), 4);
  }

  @Override public final void openNavigation() {
    startActivityForResult(new Intent(this, NavigationActivity.class), 8);
  }

  @Override public final void finishOnBoarding() {
    prefs.setOnboardingComplete();

    Intent homeIntent = new Intent(OnBoardingActivity.this, HomeActivity.class);
    // NEW_TASK together with CLEAR_TASK empties the current task, so pressing back from home
    // cannot return to onboarding. finish() ends this activity at once.
    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(homeIntent);
    finish();
  }

  @Override public final void reportProblem() {
    // Only raises the flag. The fragment clears stored step progress itself after this call
    // returns.
    journeyManager.setProblemFlag(true);
  }
}
