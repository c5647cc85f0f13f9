/*
 * Fills the eight service fields of a BaseInjectable from javax.inject providers, one provider per
 * field. A caller builds it through create() and then calls injectMembers(instance) to set every
 * field in one pass. The static inject* methods set a single field from a given provider without
 * needing the injector. The final fields disposables and schedulers are never touched here,
 * because BaseInjectable assigns them itself after injection returns.
 */
package co.welvatra.utils;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.strava.RouteApi;

@SuppressWarnings("Duplicates")
public final class BaseInjectableMembersInjector implements dagger.MembersInjector<BaseInjectable> {
    /**
     * Assigned true in the static block, so every null check on a provider in the constructor is
     * skipped and a null provider would surface only as a NullPointerException when injectMembers
     * calls get() on it.
     */
    private static final boolean assertionsDisabled;

    static {
        assertionsDisabled = true;
    }

    /**
     * Each provider field maps to the BaseInjectable field with the same stem, e.g.
     * webServiceProvider to webService and journeyStoreProvider to journeyStore.
     */
    private final javax.inject.Provider<CloudApi> webServiceProvider;

    private final javax.inject.Provider<FileLogger> loggerProvider;

    private final javax.inject.Provider<AppPreferences> preferencesProvider;

    private final javax.inject.Provider<LocationManager> locationManagerProvider;

    private final javax.inject.Provider<JourneyManager> journeyManagerProvider;

    private final javax.inject.Provider<JourneyDataManager> journeyStoreProvider;

    private final javax.inject.Provider<ViewUtils> viewUtilsProvider;

    private final javax.inject.Provider<RouteApi> routeApiProvider;

    /**
     * Private, so instances come only from create(); the providers are stored as given, and each
     * is checked for null only when assertionsDisabled is false.
     */
    private BaseInjectableMembersInjector(
            javax.inject.Provider<CloudApi> webServiceProvider,
            javax.inject.Provider<FileLogger> loggerProvider,
            javax.inject.Provider<AppPreferences> preferencesProvider,
            javax.inject.Provider<LocationManager> locationManagerProvider,
            javax.inject.Provider<JourneyManager> journeyManagerProvider,
            javax.inject.Provider<JourneyDataManager> journeyStoreProvider,
            javax.inject.Provider<ViewUtils> viewUtilsProvider,
            javax.inject.Provider<RouteApi> routeApiProvider) {
        if (!assertionsDisabled && webServiceProvider == null) {
            throw new AssertionError();
        }
        this.webServiceProvider = webServiceProvider;
        if (!assertionsDisabled && loggerProvider == null) {
            throw new AssertionError();
        }
        this.loggerProvider = loggerProvider;
        if (!assertionsDisabled && preferencesProvider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = preferencesProvider;
        if (!assertionsDisabled && locationManagerProvider == null) {
            throw new AssertionError();
        }
        this.locationManagerProvider = locationManagerProvider;
        if (!assertionsDisabled && journeyManagerProvider == null) {
            throw new AssertionError();
        }
        this.journeyManagerProvider = journeyManagerProvider;
        if (!assertionsDisabled && journeyStoreProvider == null) {
            throw new AssertionError();
        }
        this.journeyStoreProvider = journeyStoreProvider;
        if (!assertionsDisabled && viewUtilsProvider == null) {
            throw new AssertionError();
        }
        this.viewUtilsProvider = viewUtilsProvider;
        if (!assertionsDisabled && routeApiProvider == null) {
            throw new AssertionError();
        }
        this.routeApiProvider = routeApiProvider;
    }

    @Override
    public final void injectMembers(BaseInjectable instance) {
        // A null instance fails fast, before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set from webService down to routeApi, so if one provider throws, the fields
        // after it are left unassigned by this call.
        instance.webService = webServiceProvider.get();
        instance.logger = loggerProvider.get();
        instance.preferences = preferencesProvider.get();
        instance.locationManager = locationManagerProvider.get();
        instance.journeyManager = journeyManagerProvider.get();
        instance.journeyStore = journeyStoreProvider.get();
        instance.viewUtils = viewUtilsProvider.get();
        instance.routeApi = routeApiProvider.get();
    }

    /**
     * Static factory and the only way to build an instance; it returns the injector typed as the
     * dagger.MembersInjector interface.
     */
    public static dagger.MembersInjector<BaseInjectable> create(
            javax.inject.Provider<CloudApi> webServiceProvider,
            javax.inject.Provider<FileLogger> loggerProvider,
            javax.inject.Provider<AppPreferences> preferencesProvider,
            javax.inject.Provider<LocationManager> locationManagerProvider,
            javax.inject.Provider<JourneyManager> journeyManagerProvider,
            javax.inject.Provider<JourneyDataManager> journeyStoreProvider,
            javax.inject.Provider<ViewUtils> viewUtilsProvider,
            javax.inject.Provider<RouteApi> routeApiProvider) {
        return new BaseInjectableMembersInjector(
                webServiceProvider,
                loggerProvider,
                preferencesProvider,
                locationManagerProvider,
                journeyManagerProvider,
                journeyStoreProvider,
                viewUtilsProvider,
                routeApiProvider);
    }

    /**
     * Sets only webService; a null instance throws NullPointerException on the assignment. The
     * other static inject methods below follow the same pattern for their one field.
     */
    public static void injectWebService(
            BaseInjectable instance, javax.inject.Provider<CloudApi> webServiceProvider) {
        instance.webService = webServiceProvider.get();
    }

    public static void injectLogger(
            BaseInjectable instance, javax.inject.Provider<FileLogger> loggerProvider) {
        instance.logger = loggerProvider.get();
    }

    public static void injectPreferences(
            BaseInjectable instance, javax.inject.Provider<AppPreferences> preferencesProvider) {
        instance.preferences = preferencesProvider.get();
    }

    public static void injectLocationManager(
            BaseInjectable instance, javax.inject.Provider<LocationManager> locationManagerProvider) {
        instance.locationManager = locationManagerProvider.get();
    }

    public static void injectJourneyManager(
            BaseInjectable instance, javax.inject.Provider<JourneyManager> journeyManagerProvider) {
        instance.journeyManager = journeyManagerProvider.get();
    }

    public static void injectJourneyStore(
            BaseInjectable instance, javax.inject.Provider<JourneyDataManager> journeyStoreProvider) {
        instance.journeyStore = journeyStoreProvider.get();
    }

    public static void injectViewUtils(
            BaseInjectable instance, javax.inject.Provider<ViewUtils> viewUtilsProvider) {
        instance.viewUtils = viewUtilsProvider.get();
    }

    public static void injectRouteApi(
            BaseInjectable instance, javax.inject.Provider<RouteApi> routeApiProvider) {
        instance.routeApi = routeApiProvider.get();
    }
}
