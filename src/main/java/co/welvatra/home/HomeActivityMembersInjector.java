/*
 * Fills the injectable fields of a HomeActivity from seven providers, implementing Dagger's
 * MembersInjector. Callers build an instance only through the static create method, which stores
 * each provider; injectMembers later pulls values from those providers. Injection runs in a fixed
 * order: first the base-activity members, then the BleActivity members, then the three fields
 * HomeActivity declares itself. Each call to injectMembers asks the providers again, so whether
 * two activities share an object depends on how each provider is scoped.
 */
package co.welvatra.home;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivityMembersInjector implements MembersInjector<HomeActivity> {
    private final Provider<JourneyManager> journeyProvider;
    /**
     * Used twice in one injection, once by the base-activity helper and once by the BleActivity
     * helper.
     */
    private final Provider<LocationManager> locationProvider;
    private final Provider<ViewUtils> mapUtilsProvider;
    private final Provider<FileLogger> loggerProvider;
    /**
     * Read twice in one injection, once through BleActivityMembersInjector and once for prefs.
     * With an unscoped provider the two reads could give different objects.
     */
    private final Provider<AppPreferences> sessionProvider;
    private final Provider<ProfileMapper> webSessionProvider;
    private final Provider<JourneyDataManager> journeyHelperProvider;
    
    @Override
    public final void injectMembers(HomeActivity instance) {
        // A null target fails fast with a NullPointerException before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The order follows the class hierarchy: base activity members first, then BleActivity
            // members, then HomeActivity's own fields.
            BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
            BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
            BaseActivityMembersInjector.injectDialogState(instance, mapUtilsProvider);
            BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
            BleActivityMembersInjector.injectLocationManager(instance, locationProvider);
            BleActivityMembersInjector.injectPreferences(instance, sessionProvider);
            // These fields are assigned directly, so they must stay non-private in HomeActivity
            // for this package-level assignment to compile.
            instance.profileMapper = webSessionProvider.get();
            instance.prefs = sessionProvider.get();
            instance.journeyHelper = journeyHelperProvider.get();
        }
    }

    /**
     * This is the only way to obtain an instance, because the constructor is private.
     */
    public static MembersInjector<HomeActivity> create(Provider<JourneyManager> journeyProvider, Provider<LocationManager> locationProvider, Provider<ViewUtils> mapUtilsProvider, Provider<FileLogger> loggerProvider, Provider<AppPreferences> sessionProvider, Provider<ProfileMapper> webSessionProvider, Provider<JourneyDataManager> journeyHelperProvider) {
        return new HomeActivityMembersInjector(journeyProvider, locationProvider, mapUtilsProvider, loggerProvider, sessionProvider, webSessionProvider, journeyHelperProvider);
    }
    
    private HomeActivityMembersInjector(Provider<JourneyManager> journeyProvider, Provider<LocationManager> locationProvider, Provider<ViewUtils> mapUtilsProvider, Provider<FileLogger> loggerProvider, Provider<AppPreferences> sessionProvider, Provider<ProfileMapper> webSessionProvider, Provider<JourneyDataManager> journeyHelperProvider) {
        // Because assertionsDisabled is true, !assertionsDisabled is always false. None of these
        // checks throws, and a null provider is stored as given; it would only fail with a
        // NullPointerException when injectMembers calls get() on it.
        if (!assertionsDisabled && journeyProvider == null) {
            throw new AssertionError();
        } else {
            this.journeyProvider = journeyProvider;
            if (!assertionsDisabled && locationProvider == null) {
                throw new AssertionError();
            } else {
                this.locationProvider = locationProvider;
                if (!assertionsDisabled && mapUtilsProvider == null) {
                    throw new AssertionError();
                } else {
                    this.mapUtilsProvider = mapUtilsProvider;
                    if (!assertionsDisabled && loggerProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.loggerProvider = loggerProvider;
                        if (!assertionsDisabled && sessionProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.sessionProvider = sessionProvider;
                            if (!assertionsDisabled && webSessionProvider == null) {
                                throw new AssertionError();
                            } else {
                                this.webSessionProvider = webSessionProvider;
                                if (!assertionsDisabled && journeyHelperProvider == null) {
                                    throw new AssertionError();
                                } else {
                                    this.journeyHelperProvider = journeyHelperProvider;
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
