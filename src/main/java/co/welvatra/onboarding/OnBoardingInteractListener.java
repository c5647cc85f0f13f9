/*
 * Callbacks from the onboarding fragment to the host activity that implements them.
 */
package co.welvatra.onboarding;

interface OnBoardingInteractListener {

  void openMount();

  void openCalibration();

  void openNavigation();

  void finishOnBoarding();

  void reportProblem();
}
