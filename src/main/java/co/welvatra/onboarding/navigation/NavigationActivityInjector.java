/*
 * Fills the dependency fields of a NavigationActivity from five providers given to the static
 * create factory. The constructor is private, so create is the only way to build this injector.
 * injectMembers casts its argument and rejects null. It then passes each provider itself, not a
 * value drawn from it, to static helpers: those of BaseActivityMembersInjector first, then those
 * of BleActivityMembersInjector. The location provider goes to both helper classes.
 */
package co.welvatra.onboarding.navigation;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

public final class NavigationActivityInjector implements MembersInjector {
    /**
     * Fixed at true, so every null check in the constructor short-circuits and never throws. A
     * null provider is stored as given.
     */
    private static final boolean assertionsOff = true;
    private final javax.inject.Provider<JourneyManager> journeyProvider;
    private final javax.inject.Provider<LocationManager> locationProvider;
    private final javax.inject.Provider<ViewUtils> dialogStateProvider;
    private final javax.inject.Provider<FileLogger> loggerProvider;
    private final javax.inject.Provider<AppPreferences> preferencesProvider;

    @Override
    public final void injectMembers(Object instance) {
        // An instance of any other type fails here with ClassCastException. A null passes the cast
        // and reaches the check below.
        NavigationActivity activity = (NavigationActivity) instance;
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The four Base helpers run before the two Ble ones. The same locationProvider feeds
            // both injectLocationManager calls.
            BaseActivityMembersInjector.injectJourneyManager(activity, journeyProvider);
            BaseActivityMembersInjector.injectLocationManager(activity, locationProvider);
            BaseActivityMembersInjector.injectDialogState(activity, dialogStateProvider);
            BaseActivityMembersInjector.injectEventLogger(activity, loggerProvider);
            BleActivityMembersInjector.injectLocationManager(activity, locationProvider);
            BleActivityMembersInjector.injectPreferences(activity, preferencesProvider);
        }
    }

    private NavigationActivityInjector(javax.inject.Provider<JourneyManager> journeyProvider, javax.inject.Provider<LocationManager> locationProvider, javax.inject.Provider<ViewUtils> dialogStateProvider, javax.inject.Provider<FileLogger> loggerProvider, javax.inject.Provider<AppPreferences> preferencesProvider) {
        if (!assertionsOff && journeyProvider == null) {
            throw new AssertionError();
        }
        this.journeyProvider = journeyProvider;
        if (!assertionsOff && locationProvider == null) {
            throw new AssertionError();
        }
        this.locationProvider = locationProvider;
        if (!assertionsOff && dialogStateProvider == null) {
            throw new AssertionError();
        }
        this.dialogStateProvider = dialogStateProvider;
        if (!assertionsOff && loggerProvider == null) {
            throw new AssertionError();
        }
        this.loggerProvider = loggerProvider;
        if (!assertionsOff && preferencesProvider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * The type parameter on the result lets callers pass a NavigationActivity without a cast. The
     * raw-typed injectMembers underneath still accepts any Object.
     */
    public static MembersInjector<NavigationActivity> create(javax.inject.Provider<JourneyManager> journeyProvider, javax.inject.Provider<LocationManager> locationProvider, javax.inject.Provider<ViewUtils> dialogStateProvider, javax.inject.Provider<FileLogger> loggerProvider, javax.inject.Provider<AppPreferences> preferencesProvider) {
        return new NavigationActivityInjector(journeyProvider, locationProvider, dialogStateProvider, loggerProvider, preferencesProvider);
    }
}
