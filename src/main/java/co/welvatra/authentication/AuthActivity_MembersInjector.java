/*
 * Fills an AuthActivity's injected fields from five providers. create wraps the providers once,
 * and each injectMembers call takes a value from every provider. Four base-activity members are
 * set through BaseActivityMembersInjector, and session is set directly on the activity.
 */
package co.welvatra.authentication;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<JourneyManager> journeyProvider;

  private final Provider<LocationManager> locationProvider;

  private final Provider<ViewUtils> viewUtilsProvider;

  private final Provider<FileLogger> loggerProvider;

  private final Provider<AppPreferences> sessionProvider;

  private AuthActivity_MembersInjector(Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider, Provider<ViewUtils> viewUtilsProvider,
      Provider<FileLogger> loggerProvider, Provider<AppPreferences> sessionProvider) {
    // These null checks are Java assert statements, so they run only when assertions are enabled;
    // otherwise a null provider is stored as is.
    assert journeyProvider != null;
    this.journeyProvider = journeyProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert viewUtilsProvider != null;
    this.viewUtilsProvider = viewUtilsProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  /**
   * The constructor is private, so this factory is the only way to get the injector; the arguments
   * map by position onto the fields.
   */
  public static MembersInjector<AuthActivity> create(
      Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> viewUtilsProvider,
      Provider<FileLogger> loggerProvider,
      Provider<AppPreferences> sessionProvider) {
    return new AuthActivity_MembersInjector(
        journeyProvider, locationProvider, viewUtilsProvider, loggerProvider, sessionProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    // A null activity is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Order matters: base members first, session last.
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, viewUtilsProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
    // get() is called again on every injection, so whether activities share one AppPreferences
    // depends on the provider behind it.
    instance.session = sessionProvider.get();
  }
}
