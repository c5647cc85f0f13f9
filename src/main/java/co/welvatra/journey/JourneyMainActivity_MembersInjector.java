/*
 * Fills a JourneyMainActivity's injected fields from five providers. The create factory builds the
 * injector. injectMembers first runs the setters shared with the base activity, then the Bluetooth
 * activity setters, then sets the activity's own userSession. The location provider feeds both the
 * base and the Bluetooth location setters, and the preferences provider feeds both the Bluetooth
 * preferences setter and userSession; whether these calls yield one object is up to the providers.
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

public final class JourneyMainActivity_MembersInjector 
        implements MembersInjector<JourneyMainActivity> {
  private final Provider<JourneyManager> journeyProvider;

  private final Provider<LocationManager> locationProvider;

  private final Provider<ViewUtils> toasterProvider;

  private final Provider<FileLogger> eventProvider;

  private final Provider<AppPreferences> preferencesProvider;

  @Override
  public void injectMembers(JourneyMainActivity instance) {
    // A null activity fails at once with a NullPointerException, before any setter runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    // The ViewUtils provider goes to the setter named injectDialogState.
    BaseActivityMembersInjector.injectDialogState(instance, toasterProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, eventProvider);
    BleActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BleActivityMembersInjector.injectPreferences(instance, preferencesProvider);
    // userSession takes an AppPreferences value fetched here directly, not through a shared
    // setter.
    instance.userSession = preferencesProvider.get();
  }

  private JourneyMainActivity_MembersInjector(
      Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> toasterProvider,
      Provider<FileLogger> eventProvider,
      Provider<AppPreferences> preferencesProvider) {  
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored as it is.
    assert journeyProvider != null;
    this.journeyProvider = journeyProvider;    
    assert locationProvider != null;
    this.locationProvider = locationProvider;    
    assert toasterProvider != null;
    this.toasterProvider = toasterProvider;    
    assert eventProvider != null;
    this.eventProvider = eventProvider;    
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * The constructor is private, so this factory is the only way to get an injector.
   */
  public static MembersInjector<JourneyMainActivity> create(
      Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> toasterProvider,
      Provider<FileLogger> eventProvider,
      Provider<AppPreferences> preferencesProvider) {  
    return new JourneyMainActivity_MembersInjector(
        journeyProvider, locationProvider, toasterProvider, eventProvider, preferencesProvider);
  }
}
