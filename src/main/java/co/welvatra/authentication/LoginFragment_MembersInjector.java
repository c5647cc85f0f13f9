/*
 * Injects LoginFragment's uiHelper field from a ViewUtils provider; create wraps the provider, and
 * each injectMembers call takes a value from it.
 */
package co.welvatra.authentication;

import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<ViewUtils> viewUtilsProvider;

  private LoginFragment_MembersInjector(Provider<ViewUtils> viewUtilsProvider) {
    // Checked only when assertions are enabled.
    assert viewUtilsProvider != null;
    this.viewUtilsProvider = viewUtilsProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<ViewUtils> viewUtilsProvider) {
    return new LoginFragment_MembersInjector(viewUtilsProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null fragment is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.uiHelper = viewUtilsProvider.get();
  }
}
