/*
 * Sets the two injectable fields of OnBoardingFragment, the view helper and the preferences, from
 * their providers. It runs when the fragment calls the application component's inject in onCreate,
 * before its view reads prefs.
 */
package co.welvatra.onboarding;

import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardingFragmentMembersInjector implements MembersInjector<OnBoardingFragment> {
  private final Provider<ViewUtils> animationHelperProvider;

  private final Provider<AppPreferences> prefsProvider;

  private OnBoardingFragmentMembersInjector(
      Provider<ViewUtils> animationHelperProvider, Provider<AppPreferences> prefsProvider) {
    // These checks only run when the VM has assertions enabled.
    assert animationHelperProvider != null;
    this.animationHelperProvider = animationHelperProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<OnBoardingFragment> create(
      Provider<ViewUtils> animationHelperProvider, Provider<AppPreferences> prefsProvider) {
    return new OnBoardingFragmentMembersInjector(animationHelperProvider, prefsProvider);
  }

  @Override
  public final void injectMembers(OnBoardingFragment instance) {
    // A null instance is rejected before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are plain assignments of whatever each provider returns.
    instance.animationHelper = animationHelperProvider.get();
    instance.prefs = prefsProvider.get();
  }
}
