/*
 * Dagger members injector for RingsPresenter. It passes each of the five providers to the matching
 * static helper of the journey presenter injector, then sets webApi2 from the web API provider.
 * Providers are given once through create and are used again on every injectMembers call.
 */
package co.welvatra.rings;

import co.welvatra.journey.JourneyAbstractPresenterMembersInjector;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.utils.FileLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RingsPresenterMembersInjector implements MembersInjector<RingsPresenter> {
  private final Provider<CloudApi> webApiProvider;
  private final Provider<JourneyDataManager> journeyStateProvider;
  private final Provider<JourneyManager> journeyManagerProvider;
  private final Provider<FileLogger> loggerProvider;
  private final Provider<LocationManager> locationProvider;

  private RingsPresenterMembersInjector(
      Provider<CloudApi> webApiProvider,
      Provider<JourneyDataManager> journeyStateProvider,
      Provider<JourneyManager> journeyManagerProvider,
      Provider<FileLogger> loggerProvider,
      Provider<LocationManager> locationProvider) {  
    // Java assertions only run when enabled. Without them a null provider is stored here and fails
    // only during injection.
    assert webApiProvider != null;
    this.webApiProvider = webApiProvider;
    assert journeyStateProvider != null;
    this.journeyStateProvider = journeyStateProvider;
    assert journeyManagerProvider != null;
    this.journeyManagerProvider = journeyManagerProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(RingsPresenter instance) {
    // A null presenter fails at once with NullPointerException, before any helper runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    JourneyAbstractPresenterMembersInjector.injectWebApi(instance, webApiProvider);
    JourneyAbstractPresenterMembersInjector.injectJourneyManager(instance, journeyStateProvider);
    JourneyAbstractPresenterMembersInjector.injectJourney(instance, journeyManagerProvider);
    JourneyAbstractPresenterMembersInjector.injectLogger(instance, loggerProvider);
    JourneyAbstractPresenterMembersInjector.injectLocationService(instance, locationProvider);
    // webApi2 gets its own get call. Depending on the provider's scope, it may or may not be the
    // same instance the helper above stored.
    instance.webApi2 = webApiProvider.get();  }

  /**
   * Public entry point in place of the private constructor. Each call builds a new injector.
   */
  public static MembersInjector<RingsPresenter> create(
      Provider<CloudApi> webApiProvider,
      Provider<JourneyDataManager> journeyStateProvider,
      Provider<JourneyManager> journeyManagerProvider,
      Provider<FileLogger> loggerProvider,
      Provider<LocationManager> locationProvider) {  
    return new RingsPresenterMembersInjector(
        webApiProvider, journeyStateProvider, journeyManagerProvider, loggerProvider, locationProvider);
  }
}
