/*
 * Fills the eight dependencies that HomeController inherits from BaseInjectable, implementing
 * Dagger's MembersInjector. create stores the providers once. Each injectMembers call hands every
 * provider to its matching BaseInjectableMembersInjector helper, in a fixed order. No field of
 * HomeController is assigned directly here; everything goes through the base helpers.
 */
package co.welvatra.home;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.strava.RouteApi;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseInjectableMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeControllerMembersInjector implements MembersInjector<HomeController> {
    /**
     * Field names differ from the helper names. webApi feeds injectWebService, session feeds
     * injectPreferences, journeyRepository feeds injectJourneyManager, journeyHelper feeds
     * injectJourneyStore and mapUtils feeds injectViewUtils.
     */
    private final Provider<CloudApi> webApi;
    private final Provider<FileLogger> logger;
    private final Provider<AppPreferences> session;
    private final Provider<LocationManager> locationProvider;
    private final Provider<JourneyManager> journeyRepository;
    private final Provider<JourneyDataManager> journeyHelper;
    private final Provider<ViewUtils> mapUtils;
    private final Provider<RouteApi> routeApi;
    
    @Override
    public final void injectMembers(HomeController instance) {
        // A null target throws before any helper runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each helper receives the provider itself, not a value already taken from it.
            BaseInjectableMembersInjector.injectWebService(instance, webApi);
            BaseInjectableMembersInjector.injectLogger(instance, logger);
            BaseInjectableMembersInjector.injectPreferences(instance, session);
            BaseInjectableMembersInjector.injectLocationManager(instance, locationProvider);
            BaseInjectableMembersInjector.injectJourneyManager(instance, journeyRepository);
            BaseInjectableMembersInjector.injectJourneyStore(instance, journeyHelper);
            BaseInjectableMembersInjector.injectViewUtils(instance, mapUtils);
            BaseInjectableMembersInjector.injectRouteApi(instance, routeApi);
        }
    }

    /**
     * Every parameter has a distinct type, so a call with arguments in the wrong order does not
     * compile.
     */
    public static MembersInjector<HomeController> create(Provider<CloudApi> webApiProvider, Provider<FileLogger> loggerProvider, Provider<AppPreferences> sessionProvider, Provider<LocationManager> locationProvider, Provider<JourneyManager> journeyRepositoryProvider, Provider<JourneyDataManager> journeyHelperProvider, Provider<ViewUtils> mapUtilsProvider, Provider<RouteApi> routeApiProvider) {
        return new HomeControllerMembersInjector(webApiProvider, loggerProvider, sessionProvider, locationProvider, journeyRepositoryProvider, journeyHelperProvider, mapUtilsProvider, routeApiProvider);
    }
    
    private HomeControllerMembersInjector(Provider<CloudApi> webApiProvider, Provider<FileLogger> loggerProvider, Provider<AppPreferences> sessionProvider, Provider<LocationManager> locationProvider, Provider<JourneyManager> journeyRepositoryProvider, Provider<JourneyDataManager> journeyHelperProvider, Provider<ViewUtils> mapUtilsProvider, Provider<RouteApi> routeApiProvider) {
        // Because assertionsDisabled is true, none of these checks can throw. A null provider is
        // stored and only fails later, when a helper uses it.
        if (!assertionsDisabled && webApiProvider == null) {
            throw new AssertionError();
        } else {
            this.webApi = webApiProvider;
            if (!assertionsDisabled && loggerProvider == null) {
                throw new AssertionError();
            } else {
                this.logger = loggerProvider;
                if (!assertionsDisabled && sessionProvider == null) {
                    throw new AssertionError();
                } else {
                    this.session = sessionProvider;
                    if (!assertionsDisabled && locationProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.locationProvider = locationProvider;
                        if (!assertionsDisabled && journeyRepositoryProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.journeyRepository = journeyRepositoryProvider;
                            if (!assertionsDisabled && journeyHelperProvider == null) {
                                throw new AssertionError();
                            } else {
                                this.journeyHelper = journeyHelperProvider;
                                if (!assertionsDisabled && mapUtilsProvider == null) {
                                    throw new AssertionError();
                                } else {
                                    this.mapUtils = mapUtilsProvider;
                                    if (!assertionsDisabled && routeApiProvider == null) {
                                        throw new AssertionError();
                                    } else {
                                        this.routeApi = routeApiProvider;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Kept constant at true, which turns off every null check in the constructor.
     */
    private static final boolean assertionsDisabled = true;
}
