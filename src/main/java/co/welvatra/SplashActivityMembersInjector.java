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
  private final Provider<JourneyManager> userProvider;

  private final Provider<LocationManager> locationProvider;

  private final Provider<ViewUtils> settingsProvider;

  private final Provider<FileLogger> preferencesProvider;

  private final Provider<AppPreferences> sessionProvider;

  private final Provider<CloudApi> cloudApiProvider;

  private SplashActivityMembersInjector(Provider<JourneyManager> userProvider,
      Provider<LocationManager> locationProvider, Provider<ViewUtils> settingsProvider,
      Provider<FileLogger> preferencesProvider, Provider<AppPreferences> sessionProvider,
      Provider<CloudApi> cloudApiProvider) {
    this.userProvider = userProvider;
    this.locationProvider = locationProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
    this.cloudApiProvider = cloudApiProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<JourneyManager> userProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> settingsProvider,
      Provider<FileLogger> preferencesProvider,
      Provider<AppPreferences> sessionProvider,
      Provider<CloudApi> cloudApiProvider) {
    return new SplashActivityMembersInjector(userProvider, locationProvider, settingsProvider,
        preferencesProvider, sessionProvider, cloudApiProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectJourneyManager(instance, userProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, settingsProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, preferencesProvider);
    instance.session = sessionProvider.get();
    instance.cloudApi = cloudApiProvider.get();
  }
}
