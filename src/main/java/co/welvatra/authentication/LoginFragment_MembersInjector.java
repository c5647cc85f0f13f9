package co.welvatra.authentication;

import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills LoginFragment.uiHelper from the ViewUtils provider, calling get() on every injection.
 */
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<ViewUtils> settingsProvider;

  private LoginFragment_MembersInjector(Provider<ViewUtils> settingsProvider) {
    // Checked only when Java assertions are enabled.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<ViewUtils> settingsProvider) {
    return new LoginFragment_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null fragment fails with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.uiHelper = settingsProvider.get();
  }
}
