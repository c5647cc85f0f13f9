package co.welvatra.authentication;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects AuthActivity: first the members set through BaseActivityMembersInjector, then its own
 * session field.
 */
public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<JourneyManager> userProvider;

  private final Provider<LocationManager> locationProvider;

  private final Provider<ViewUtils> settingsProvider;

  private final Provider<FileLogger> preferencesProvider;

  private final Provider<AppPreferences> sessionProvider;

  /**
   * userProvider supplies JourneyManager, locationProvider LocationManager, settingsProvider
   * ViewUtils, preferencesProvider FileLogger and sessionProvider AppPreferences.
   */
  private AuthActivity_MembersInjector(Provider<JourneyManager> userProvider,
      Provider<LocationManager> locationProvider, Provider<ViewUtils> settingsProvider,
      Provider<FileLogger> preferencesProvider, Provider<AppPreferences> sessionProvider) {
    // These asserts run only when Java assertions are enabled.
    assert userProvider != null;
    this.userProvider = userProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<AuthActivity> create(
      Provider<JourneyManager> userProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> settingsProvider,
      Provider<FileLogger> preferencesProvider,
      Provider<AppPreferences> sessionProvider) {
    return new AuthActivity_MembersInjector(
        userProvider, locationProvider, settingsProvider, preferencesProvider, sessionProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters: base members first, session last. The ViewUtils provider goes to
    // injectDialogState and the FileLogger provider to injectEventLogger.
    BaseActivityMembersInjector.injectJourneyManager(instance, userProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, settingsProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, preferencesProvider);
    instance.session = sessionProvider.get();
  }
}
