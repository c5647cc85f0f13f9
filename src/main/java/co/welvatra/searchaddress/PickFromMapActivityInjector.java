/*
 * Dagger members injector for the map picker screen. It holds one Provider per dependency. On
 * injectMembers it fills the inherited base-activity and BLE-activity fields through their static
 * helpers, then sets the screen's own locationTracker. Instances come only from create, which
 * passes the providers to the private constructor. The location provider feeds three fields, so
 * whether they share an instance depends on that provider's scope.
 */
package co.welvatra.searchaddress;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickFromMapActivityInjector implements MembersInjector {

    /**
     * Each provider is asked for a value at every injection, not when the injector is built.
     */
    private final Provider<JourneyManager> journeyProvider;

    private final Provider<LocationManager> locationTrackerProvider;

    private final Provider<ViewUtils> uiUtilsProvider;

    private final Provider<FileLogger> fileLoggerProvider;

    private final Provider<AppPreferences> preferencesProvider;

    @Override
    public final void injectMembers(Object obj) {
        PickFromMapActivity pickFromMapActivity = (PickFromMapActivity) obj;
        // The check runs after the cast, so an object of another type fails with
        // ClassCastException before reaching it.
        if (pickFromMapActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are filled before this class's own field.
        BaseActivityMembersInjector.injectJourneyManager(pickFromMapActivity, this.journeyProvider);
        BaseActivityMembersInjector.injectLocationManager(pickFromMapActivity, this.locationTrackerProvider);
        BaseActivityMembersInjector.injectDialogState(pickFromMapActivity, this.uiUtilsProvider);
        BaseActivityMembersInjector.injectEventLogger(pickFromMapActivity, this.fileLoggerProvider);
        BleActivityMembersInjector.injectLocationManager(pickFromMapActivity, this.locationTrackerProvider);
        BleActivityMembersInjector.injectPreferences(pickFromMapActivity, this.preferencesProvider);
        // locationTracker is package-private, which lets it be assigned here directly.
        pickFromMapActivity.locationTracker = this.locationTrackerProvider.get();
    }

    private PickFromMapActivityInjector(Provider<JourneyManager> journeyProvider, Provider<LocationManager> locationTrackerProvider, Provider<ViewUtils> uiUtilsProvider, Provider<FileLogger> fileLoggerProvider, Provider<AppPreferences> preferencesProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, at injection.
        assert journeyProvider != null;
        this.journeyProvider = journeyProvider;
        assert locationTrackerProvider != null;
        this.locationTrackerProvider = locationTrackerProvider;
        assert uiUtilsProvider != null;
        this.uiUtilsProvider = uiUtilsProvider;
        assert fileLoggerProvider != null;
        this.fileLoggerProvider = fileLoggerProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Returns the typed MembersInjector even though the class implements the raw type.
     */
    public static MembersInjector<PickFromMapActivity> create(Provider<JourneyManager> journeyProvider, Provider<LocationManager> locationTrackerProvider, Provider<ViewUtils> uiUtilsProvider, Provider<FileLogger> fileLoggerProvider, Provider<AppPreferences> preferencesProvider) {
        return new PickFromMapActivityInjector(journeyProvider, locationTrackerProvider, uiUtilsProvider, fileLoggerProvider, preferencesProvider);
    }
}
