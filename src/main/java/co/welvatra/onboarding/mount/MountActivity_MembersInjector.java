/*
 * Fills the fields MountActivity inherits from BaseActivity: create stores four providers, and
 * injectMembers passes each one to the matching BaseActivityMembersInjector helper for this
 * instance. MountActivity declares no injected fields of its own, so it gets exactly the
 * base-class set. The constructor is private, so instances come only from create.
 */
package co.welvatra.onboarding.mount;

import javax.inject.Provider;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

public final class MountActivity_MembersInjector implements MembersInjector<MountActivity> {
  private final Provider<JourneyManager> journeyProvider;
  private final Provider<LocationManager> locationProvider;
  private final Provider<ViewUtils> dialogStateProvider;
  private final Provider<FileLogger> loggerProvider;

  private MountActivity_MembersInjector(Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider, Provider<ViewUtils> dialogStateProvider,
      Provider<FileLogger> loggerProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored as it is.
    assert journeyProvider != null;
    this.journeyProvider = journeyProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert dialogStateProvider != null;
    this.dialogStateProvider = dialogStateProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public final void injectMembers(MountActivity instance) {
    // A null activity fails here with a clear message instead of inside one of the helpers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, dialogStateProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
  }

  public static MembersInjector<MountActivity> create(Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider, Provider<ViewUtils> dialogStateProvider,
      Provider<FileLogger> loggerProvider) {
    return new MountActivity_MembersInjector(
        journeyProvider, locationProvider, dialogStateProvider, loggerProvider);
  }
}
