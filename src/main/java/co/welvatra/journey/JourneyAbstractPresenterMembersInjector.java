/*
 * Sets the five dependency fields of a JourneyAbstractPresenter, reading one value from each
 * provider. injectMembers sets them all in one call. Each static inject method sets a single field
 * from the provider it is given and leaves the other fields unchanged.
 */
package co.welvatra.journey;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.utils.FileLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyAbstractPresenterMembersInjector
    implements MembersInjector<JourneyAbstractPresenter> {
  /**
   * The constructor accepts these providers without checks, so a null provider shows up only when
   * get is called on it.
   */
  private Provider<CloudApi> webApiProvider;
  private Provider<JourneyDataManager> journeyManagerProvider;
  private Provider<JourneyManager> journeyProvider;
  private Provider<FileLogger> loggerProvider;
  private Provider<LocationManager> locationServiceProvider;

  public JourneyAbstractPresenterMembersInjector(
      Provider<CloudApi> webApiProvider,
      Provider<JourneyDataManager> journeyManagerProvider,
      Provider<JourneyManager> journeyProvider,
      Provider<FileLogger> loggerProvider,
      Provider<LocationManager> locationServiceProvider) {
    this.webApiProvider = webApiProvider;
    this.journeyManagerProvider = journeyManagerProvider;
    this.journeyProvider = journeyProvider;
    this.loggerProvider = loggerProvider;
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public void injectMembers(JourneyAbstractPresenter instance) {
    // The null check comes first, so no provider is read for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is read once per injection, and the presenter keeps the returned object until
    // it is injected again.
    instance.webApi = webApiProvider.get();
    instance.journeyManager = journeyManagerProvider.get();
    instance.journey = journeyProvider.get();
    instance.logger = loggerProvider.get();
    instance.locationService = locationServiceProvider.get();
  }

  public static void injectWebApi(
      JourneyAbstractPresenter instance, Provider<CloudApi> webApiProvider) {
    instance.webApi = webApiProvider.get();
  }

  public static void injectJourneyManager(
      JourneyAbstractPresenter instance,
      Provider<JourneyDataManager> journeyManagerProvider) {
    instance.journeyManager = journeyManagerProvider.get();
  }

  public static void injectJourney(
      JourneyAbstractPresenter instance, Provider<JourneyManager> journeyProvider) {
    instance.journey = journeyProvider.get();
  }

  public static void injectLogger(
      JourneyAbstractPresenter instance, Provider<FileLogger> loggerProvider) {
    instance.logger = loggerProvider.get();
  }

  public static void injectLocationService(
      JourneyAbstractPresenter instance,
      Provider<LocationManager> locationServiceProvider) {
    instance.locationService = locationServiceProvider.get();
  }
}
