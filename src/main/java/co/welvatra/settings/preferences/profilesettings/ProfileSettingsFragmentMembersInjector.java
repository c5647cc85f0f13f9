/*
 * Dagger members injector for ProfileSettingsFragment that assigns its two package-private fields
 * from providers when the component injects the fragment.
 */
package co.welvatra.settings.preferences.profilesettings;

import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ProfileSettingsFragment's view utilities and session.
 */
public final class ProfileSettingsFragmentMembersInjector implements MembersInjector<ProfileSettingsFragment> {
  private final Provider<ViewUtils> viewUtilsProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private ProfileSettingsFragmentMembersInjector(Provider<ViewUtils> viewUtilsProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.viewUtilsProvider = viewUtilsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(ProfileSettingsFragment instance) {
    // Null is rejected explicitly instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked on every injection; whether it returns a shared object depends on its
    // binding, which is not decided here.
    instance.viewUtils = viewUtilsProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static MembersInjector<ProfileSettingsFragment> create(Provider<ViewUtils> viewUtilsProvider,
      Provider<AppPreferences> preferencesProvider) {
    // The private constructor makes create the only way to build one.
    return new ProfileSettingsFragmentMembersInjector(viewUtilsProvider, preferencesProvider);
  }
}
