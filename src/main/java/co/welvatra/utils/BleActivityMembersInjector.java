/*
 * Fills a BleActivity from five providers: four inherited fields (journeyManager, locationManager,
 * dialogState, eventLogger) plus the activity's own locationManager2 and preferences.
 * injectMembers sets all six in one pass, while the static inject methods set only
 * locationManager2 or preferences. Instances are built through create().
 */
package co.welvatra.utils;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;

@SuppressWarnings("Duplicates")
public final class BleActivityMembersInjector implements dagger.MembersInjector<BleActivity> {
    /**
     * Set true, so the constructor's null checks on the providers never run.
     */
    private static final boolean assertionsDisabled;

    static {
        assertionsDisabled = true;
    }

    private final javax.inject.Provider<JourneyManager> journeyProvider;

    private final javax.inject.Provider<LocationManager> locationManagerProvider;

    /**
     * Its ViewUtils value goes into the dialogState field, and loggerProvider's FileLogger goes
     * into eventLogger.
     */
    private final javax.inject.Provider<ViewUtils> viewUtilsProvider;

    private final javax.inject.Provider<FileLogger> loggerProvider;

    private final javax.inject.Provider<AppPreferences> preferencesProvider;

    /**
     * Private; providers are stored in the order create() passes them.
     */
    private BleActivityMembersInjector(javax.inject.Provider<JourneyManager> journeyProvider,
                                       javax.inject.Provider<LocationManager> locationManagerProvider,
                                       javax.inject.Provider<ViewUtils> viewUtilsProvider,
                                       javax.inject.Provider<FileLogger> loggerProvider,
                                       javax.inject.Provider<AppPreferences> preferencesProvider) {
        if (!assertionsDisabled && journeyProvider == null) {
            throw new AssertionError();
        }
        this.journeyProvider = journeyProvider;
        if (!assertionsDisabled && locationManagerProvider == null) {
            throw new AssertionError();
        }
        this.locationManagerProvider = locationManagerProvider;
        if (!assertionsDisabled && viewUtilsProvider == null) {
            throw new AssertionError();
        }
        this.viewUtilsProvider = viewUtilsProvider;
        if (!assertionsDisabled && loggerProvider == null) {
            throw new AssertionError();
        }
        this.loggerProvider = loggerProvider;
        if (!assertionsDisabled && preferencesProvider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = preferencesProvider;
    }

    public static dagger.MembersInjector<BleActivity> create(javax.inject.Provider<JourneyManager> journeyProvider,
                                                 javax.inject.Provider<LocationManager> locationManagerProvider,
                                                 javax.inject.Provider<ViewUtils> viewUtilsProvider,
                                                 javax.inject.Provider<FileLogger> loggerProvider,
                                                 javax.inject.Provider<AppPreferences> preferencesProvider) {
        return new BleActivityMembersInjector(
                journeyProvider,
                locationManagerProvider,
                viewUtilsProvider,
                loggerProvider,
                preferencesProvider);
    }

    public static void injectLocationManager(BleActivity instance,
                                             javax.inject.Provider<LocationManager> locationManagerProvider) {
        // Sets only locationManager2; the inherited locationManager keeps its previous value.
        instance.locationManager2 = locationManagerProvider.get();
    }

    public static void injectPreferences(BleActivity instance,
                                         javax.inject.Provider<AppPreferences> preferencesProvider) {
        instance.preferences = preferencesProvider.get();
    }

    @Override
    public final void injectMembers(BleActivity instance) {
        if (instance == null) {
            // A null instance throws before any field is set.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.journeyManager = journeyProvider.get();
        // locationManagerProvider is queried twice, once for locationManager and once for
        // locationManager2, so the two fields hold what two successive get() calls return, the
        // same object only if the provider is scoped.
        instance.locationManager = locationManagerProvider.get();
        instance.dialogState = viewUtilsProvider.get();
        instance.eventLogger = loggerProvider.get();
        instance.locationManager2 = locationManagerProvider.get();
        instance.preferences = preferencesProvider.get();
    }
}
