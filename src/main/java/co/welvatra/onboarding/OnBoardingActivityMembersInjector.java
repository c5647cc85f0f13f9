/*
 * Fills the injectable fields of OnBoardingActivity from five providers. injectMembers first
 * passes the inherited fields to the base activity and BleActivity injectors, then sets this
 * activity's own prefs and journeyManager. The location provider goes to both parent injectors.
 * The journey and preferences providers each serve both a parent field and a field declared here.
 */
package co.welvatra.onboarding;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardingActivityMembersInjector implements MembersInjector<OnBoardingActivity> {
  private final Provider<JourneyManager> journeyProvider;

  private final Provider<LocationManager> locationProvider;

  private final Provider<ViewUtils> dialogStateProvider;

  private final Provider<FileLogger> loggerProvider;

  private final Provider<AppPreferences> prefsProvider;

  /**
   * The asserts only run when the VM has assertions enabled. Without them, a null provider is
   * stored and only fails later, on get().
   */
  private OnBoardingActivityMembersInjector(
      Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> dialogStateProvider,
      Provider<FileLogger> loggerProvider,
      Provider<AppPreferences> prefsProvider) {
    assert journeyProvider != null;
    this.journeyProvider = journeyProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert dialogStateProvider != null;
    this.dialogStateProvider = dialogStateProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Static factory and the only way to build this injector, since the constructor is private.
   */
  public static MembersInjector<OnBoardingActivity> create(
      Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> dialogStateProvider,
      Provider<FileLogger> loggerProvider,
      Provider<AppPreferences> prefsProvider) {
    return new OnBoardingActivityMembersInjector(
        journeyProvider,
        locationProvider,
        dialogStateProvider,
        loggerProvider,
        prefsProvider);
  }

  @Override
  public final void injectMembers(OnBoardingActivity instance) {
    // Fails fast with a clear message, instead of a NullPointerException from inside a parent
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled from the top of the class hierarchy down: base activity, then BleActivity,
    // then the fields declared in OnBoardingActivity.
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, dialogStateProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
    BleActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BleActivityMembersInjector.injectPreferences(instance, prefsProvider);
    // Each get() is a separate request. Whether this prefs object and the one handed to
    // BleActivity are the same instance depends on the provider's scope.
    instance.prefs = prefsProvider.get();
    instance.journeyManager = journeyProvider.get();
  }
}
