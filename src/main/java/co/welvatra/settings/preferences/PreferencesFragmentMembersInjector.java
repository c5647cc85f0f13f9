/*
 * Dagger members injector for PreferencesFragment: create wraps one provider, and injectMembers
 * sets the fragment's stravaService field from it.
 */
package co.welvatra.settings.preferences;

import co.welvatra.logic.web.strava.RouteApi;

public final class PreferencesFragmentMembersInjector implements dagger.MembersInjector<PreferencesFragment> {
  private static final boolean assertionsOff = true;

  private final javax.inject.Provider<RouteApi> stravaApiProvider;

  @Override
  public void injectMembers(PreferencesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so repeated injections may receive a new instance unless
    // the provider is scoped.
    instance.stravaService = stravaApiProvider.get();
  }

  private PreferencesFragmentMembersInjector(
      javax.inject.Provider<RouteApi> stravaApiProvider) {
    if (!assertionsOff && stravaApiProvider == null) {
      throw new AssertionError();
    }
    this.stravaApiProvider = stravaApiProvider;
  }

  public static dagger.MembersInjector<PreferencesFragment> create(
      javax.inject.Provider<RouteApi> stravaApiProvider) {
    return new PreferencesFragmentMembersInjector(stravaApiProvider);
  }
}
