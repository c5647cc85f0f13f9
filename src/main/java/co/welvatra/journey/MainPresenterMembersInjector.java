/*
 * Fills a JourneyMainPresenter's dependencies from eight providers. It sets the same five fields
 * that JourneyAbstractPresenterMembersInjector sets, then webService, toaster and preferences.
 * Instances come only from the static create factory, because the constructor is private. Each
 * injectMembers call reads every provider once and assigns the result straight to the field.
 */
package co.welvatra.journey;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenterMembersInjector
    implements MembersInjector<JourneyMainPresenter> {
  private final Provider<CloudApi> webApiProvider;
  private final Provider<JourneyDataManager> journeyManagerProvider;
  private final Provider<JourneyManager> journeyProvider;
  private final Provider<FileLogger> loggerProvider;
  private final Provider<LocationManager> locationServiceProvider;
  private final Provider<ProfileMapper> repositoryProvider;
  private final Provider<ViewUtils> viewUtilsProvider;
  private final Provider<AppPreferences> preferencesProvider;

  private MainPresenterMembersInjector(
      Provider<CloudApi> webApiProvider,
      Provider<JourneyDataManager> journeyManagerProvider,
      Provider<JourneyManager> journeyProvider,
      Provider<FileLogger> loggerProvider,
      Provider<LocationManager> locationServiceProvider,
      Provider<ProfileMapper> repositoryProvider,
      Provider<ViewUtils> viewUtilsProvider,
      Provider<AppPreferences> preferencesProvider) {
    // These asserts check the providers for null only when assertions are enabled. Otherwise a
    // null provider is stored and fails later, when get is called on it.
    assert webApiProvider != null;
    this.webApiProvider = webApiProvider;
    assert journeyManagerProvider != null;
    this.journeyManagerProvider = journeyManagerProvider;
    assert journeyProvider != null;
    this.journeyProvider = journeyProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert locationServiceProvider != null;
    this.locationServiceProvider = locationServiceProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert viewUtilsProvider != null;
    this.viewUtilsProvider = viewUtilsProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(JourneyMainPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These five assignments mirror JourneyAbstractPresenterMembersInjector.injectMembers, so a
    // new field in the base presenter has to be added in both injectors.
    instance.webApi = webApiProvider.get();
    instance.journeyManager = journeyManagerProvider.get();
    instance.journey = journeyProvider.get();
    instance.logger = loggerProvider.get();
    instance.locationService = locationServiceProvider.get();
    // Provider and field names differ here: repositoryProvider fills webService and
    // viewUtilsProvider fills toaster.
    instance.webService = repositoryProvider.get();
    instance.toaster = viewUtilsProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  /**
   * create passes the providers to the constructor unchanged and in the same order. It is the only
   * way to get this injector from outside the class.
   */
  public static MembersInjector<JourneyMainPresenter> create(
      Provider<CloudApi> webApiProvider,
      Provider<JourneyDataManager> journeyManagerProvider,
      Provider<JourneyManager> journeyProvider,
      Provider<FileLogger> loggerProvider,
      Provider<LocationManager> locationServiceProvider,
      Provider<ProfileMapper> repositoryProvider,
      Provider<ViewUtils> viewUtilsProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new MainPresenterMembersInjector(
        webApiProvider,
        journeyManagerProvider,
        journeyProvider,
        loggerProvider,
        locationServiceProvider,
        repositoryProvider,
        viewUtilsProvider,
        preferencesProvider);
  }
}
