/*
 * Fills the dependencies of a JourneyAbstractActivity from five providers under Dagger's
 * MembersInjector contract. The fields handled by the BaseActivityMembersInjector and
 * BleActivityMembersInjector helpers are filled first, and the activity's own userSession comes
 * last. The static injectPreferences sets only userSession, the same way injectMembers does.
 */
package co.welvatra.journey;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JourneyAbstractActivityMembersInjector
    implements MembersInjector<JourneyAbstractActivity> {
  private Provider<JourneyManager> journeyProvider;
  private Provider<LocationManager> locationServiceProvider;
  private Provider<ViewUtils> viewUtilsProvider;
  private Provider<FileLogger> loggerProvider;
  private Provider<AppPreferences> preferencesProvider;

  public JourneyAbstractActivityMembersInjector(
      Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationServiceProvider,
      Provider<ViewUtils> viewUtilsProvider,
      Provider<FileLogger> loggerProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.journeyProvider = journeyProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.viewUtilsProvider = viewUtilsProvider;
    this.loggerProvider = loggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public final void injectMembers(JourneyAbstractActivity instance) {
    // A null target fails with NullPointerException before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The location provider feeds both helper groups, and the preferences provider is read twice,
    // once for the Ble helper and once for userSession. Whether those two reads return one object
    // depends on the provider's scope.
    BaseActivityMembersInjector.injectJourneyManager(instance, this.journeyProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, this.locationServiceProvider);
    BaseActivityMembersInjector.injectDialogState(instance, this.viewUtilsProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, this.loggerProvider);
    BleActivityMembersInjector.injectLocationManager(instance, locationServiceProvider);
    BleActivityMembersInjector.injectPreferences(instance, preferencesProvider);
    instance.userSession = preferencesProvider.get();
  }

  public static void injectPreferences(
      JourneyAbstractActivity instance, Provider<AppPreferences> preferencesProvider) {
    instance.userSession = preferencesProvider.get();
  }
}
