/*
 * Dagger members injector for SplashActivity: create wraps six providers, and injectMembers fills
 * a given activity from them. The four BaseActivity fields are handed to
 * BaseActivityMembersInjector, which receives the providers themselves. After that, the activity's
 * own session and cloudApi fields are set from one get() each.
 */
package co.welvatra;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects SplashActivity: the BaseActivity members, then its session and CloudApi.
 */
public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  /**
   * Providers are kept instead of values, so every injectMembers call asks them again; whether
   * that yields a shared instance depends on the provider.
   */
  private final Provider<JourneyManager> journeyManagerProvider;

  private final Provider<LocationManager> locationProvider;

  private final Provider<ViewUtils> viewUtilsProvider;

  private final Provider<FileLogger> loggerProvider;

  private final Provider<AppPreferences> sessionProvider;

  private final Provider<CloudApi> cloudApiProvider;

  /**
   * Private, so instances come only through create.
   */
  private SplashActivityMembersInjector(Provider<JourneyManager> journeyManagerProvider,
      Provider<LocationManager> locationProvider, Provider<ViewUtils> viewUtilsProvider,
      Provider<FileLogger> loggerProvider, Provider<AppPreferences> sessionProvider,
      Provider<CloudApi> cloudApiProvider) {
    this.journeyManagerProvider = journeyManagerProvider;
    this.locationProvider = locationProvider;
    this.viewUtilsProvider = viewUtilsProvider;
    this.loggerProvider = loggerProvider;
    this.sessionProvider = sessionProvider;
    this.cloudApiProvider = cloudApiProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<JourneyManager> journeyManagerProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> viewUtilsProvider,
      Provider<FileLogger> loggerProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<CloudApi> cloudApiProvider) {
    return new SplashActivityMembersInjector(journeyManagerProvider, locationProvider, viewUtilsProvider,
        loggerProvider, sessionProvider, cloudApiProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Rejecting null up front means no provider is queried for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first, through BaseActivityMembersInjector, which takes the providers
    // rather than their values.
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyManagerProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, viewUtilsProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
    // Each get() here yields the object stored in the field for this one activity.
    instance.session = sessionProvider.get();
    instance.cloudApi = cloudApiProvider.get();
  }
}
