/*
 * Builds and runs the Dagger members injector for PreferencesActivity. create wraps five
 * providers, and injectMembers pushes values from them into the activity through the static
 * helpers of the base and BLE activity injectors. The providers are stored once at construction
 * and read again at each injection, so whether an activity gets a shared or a fresh object depends
 * on how each provider is scoped. The location provider feeds two helpers, one at each activity
 * level.
 */
package co.welvatra.settings.preferences;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

public final class PreferencesActivityMembersInjector implements dagger.MembersInjector<PreferencesActivity> {
  /**
   * Held true, so every !assertionsOff guard in the constructor short-circuits and never throws.
   */
  private static final boolean assertionsOff = true;

  private final javax.inject.Provider<JourneyManager> journeyProvider;

  private final javax.inject.Provider<LocationManager> locationProvider;

  private final javax.inject.Provider<ViewUtils> toastProvider;

  private final javax.inject.Provider<FileLogger> errorReporterProvider;

  private final javax.inject.Provider<AppPreferences> sessionProvider;

  @Override
  public void injectMembers(PreferencesActivity instance) {
    // A null activity fails at once with a clear message, before any helper touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base activity fields are filled first, then the BLE activity ones. Because locationProvider
    // is passed to both groups, the activity gets a location manager at each level.
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, toastProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, errorReporterProvider);
    BleActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BleActivityMembersInjector.injectPreferences(instance, sessionProvider);
  }

  /**
   * Private, so instances come only from create. Each provider is kept exactly as passed in.
   */
  private PreferencesActivityMembersInjector(
      javax.inject.Provider<JourneyManager> journeyProvider,
      javax.inject.Provider<LocationManager> locationProvider,
      javax.inject.Provider<ViewUtils> toastProvider,
      javax.inject.Provider<FileLogger> errorReporterProvider,
      javax.inject.Provider<AppPreferences> sessionProvider) {
    if (!assertionsOff && journeyProvider == null) {
      throw new AssertionError();
    }
    this.journeyProvider = journeyProvider;
    if (!assertionsOff && locationProvider == null) {
      throw new AssertionError();
    }
    this.locationProvider = locationProvider;
    if (!assertionsOff && toastProvider == null) {
      throw new AssertionError();
    }
    this.toastProvider = toastProvider;
    if (!assertionsOff && errorReporterProvider == null) {
      throw new AssertionError();
    }
    this.errorReporterProvider = errorReporterProvider;
    if (!assertionsOff && sessionProvider == null) {
      throw new AssertionError();
    }
    this.sessionProvider = sessionProvider;
  }

  /**
   * Gets the five providers in the same order the constructor takes them. Swapping two providers
   * of the same type would go unnoticed.
   */
  public static dagger.MembersInjector<PreferencesActivity> create(
      javax.inject.Provider<JourneyManager> journeyProvider,
      javax.inject.Provider<LocationManager> locationProvider,
      javax.inject.Provider<ViewUtils> toastProvider,
      javax.inject.Provider<FileLogger> errorReporterProvider,
      javax.inject.Provider<AppPreferences> sessionProvider) {
    return new PreferencesActivityMembersInjector(
        journeyProvider, locationProvider, toastProvider, errorReporterProvider, sessionProvider);
  }
}
