/*
 * Dagger members injector that fills the RingsActivity fields declared in its superclasses. It
 * does so by calling the static inject helpers of the base, BLE and journey activity injectors.
 * The five providers are given once through create, and each injectMembers call passes them on.
 * The location provider and the preferences provider each feed two helpers.
 */
package co.welvatra.rings;

import co.welvatra.journey.JourneyAbstractActivityMembersInjector;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RingsActivityMembersInjector implements MembersInjector<RingsActivity> {
  private final Provider<JourneyManager> journeyManagerProvider;
  private final Provider<LocationManager> locationProvider;
  private final Provider<ViewUtils> bitmapBlurProvider;
  private final Provider<FileLogger> loggerProvider;
  private final Provider<AppPreferences> userSessionProvider;

  private RingsActivityMembersInjector(
      Provider<JourneyManager> journeyManagerProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> bitmapBlurProvider,
      Provider<FileLogger> loggerProvider,
      Provider<AppPreferences> userSessionProvider) {  
    // Java assertions only run when enabled. Without them a null provider is stored here and fails
    // only when a helper uses it.
    assert journeyManagerProvider != null;
    this.journeyManagerProvider = journeyManagerProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert bitmapBlurProvider != null;
    this.bitmapBlurProvider = bitmapBlurProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public void injectMembers(RingsActivity instance) {
    // A null activity fails at once with NullPointerException, before any helper runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper receives the provider itself rather than an instance, so the helper decides when
    // get is called.
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyManagerProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, bitmapBlurProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
    BleActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BleActivityMembersInjector.injectPreferences(instance, userSessionProvider);
    JourneyAbstractActivityMembersInjector.injectPreferences(instance, userSessionProvider);
  }

  /**
   * Public entry point in place of the private constructor. Each call builds a new injector around
   * the given providers.
   */
  public static MembersInjector<RingsActivity> create(
      Provider<JourneyManager> journeyManagerProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> bitmapBlurProvider,
      Provider<FileLogger> loggerProvider,
      Provider<AppPreferences> userSessionProvider) {  
    return new RingsActivityMembersInjector(
        journeyManagerProvider, locationProvider, bitmapBlurProvider, loggerProvider, userSessionProvider);
  }
}
