/*
 * Copies dependencies from five providers into a CalibrateActivity once create has built the
 * injector. injectMembers first rejects a null target, then hands the providers to the shared base
 * and BLE helpers, and finally assigns prefs itself. The location provider goes to both helpers,
 * and the preferences provider is used by the BLE helper and again for prefs.
 */
package co.welvatra.onboarding.calibrate;

import javax.inject.Provider;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

/**
 * Fills CalibrateActivity's injected fields through BaseActivityMembersInjector and
 * BleActivityMembersInjector, plus its own prefs field.
 */
public final class CalibrateActivity_MembersInjector implements MembersInjector<CalibrateActivity> {
  private final Provider<JourneyManager> journeyProvider;
  private final Provider<LocationManager> locationProvider;
  private final Provider<ViewUtils> dialogStateProvider;
  private final Provider<FileLogger> loggerProvider;
  private final Provider<AppPreferences> preferencesProvider;

  @Override
  public void injectMembers(CalibrateActivity instance) {
    // A null target fails here with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, dialogStateProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
    // The same locationProvider already given to the base helper is handed to the BLE helper as
    // well.
    BleActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BleActivityMembersInjector.injectPreferences(instance, preferencesProvider);
    // prefs receives an AppPreferences taken from preferencesProvider.
    instance.prefs = preferencesProvider.get();
  }

  /**
   * The assert checks run only when the VM has assertions enabled; otherwise a null provider goes
   * unnoticed until injectMembers uses it.
   */
  private CalibrateActivity_MembersInjector(Provider<JourneyManager> journeyProvider, Provider<LocationManager> locationProvider, Provider<ViewUtils> dialogStateProvider, Provider<FileLogger> loggerProvider, Provider<AppPreferences> preferencesProvider) {
    assert journeyProvider != null;
    this.journeyProvider = journeyProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert dialogStateProvider != null;
    this.dialogStateProvider = dialogStateProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * This is the only way to build the injector, since the constructor is private, and all five
   * providers must be non-null.
   */
  public static MembersInjector<CalibrateActivity> create(Provider<JourneyManager> journeyProvider, Provider<LocationManager> locationProvider, Provider<ViewUtils> dialogStateProvider, Provider<FileLogger> loggerProvider, Provider<AppPreferences> preferencesProvider) {
    return new CalibrateActivity_MembersInjector(journeyProvider, locationProvider, dialogStateProvider, loggerProvider, preferencesProvider);  }
}
