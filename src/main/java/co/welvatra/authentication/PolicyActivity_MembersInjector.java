/*
 * Fills a PolicyActivity's injected fields from four javax.inject providers handed to the static
 * create factory, since the constructor is private. injectMembers passes the journey, location,
 * view-utils and logger providers to BaseActivityMembersInjector's shared setters for the
 * base-activity fields, then sets the activity's own uiHelper field by calling get() on the
 * view-utils provider. So the view-utils provider is used twice per injection: once as a provider
 * for dialog state and once for a concrete value.
 */
package co.welvatra.authentication;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

public final class PolicyActivity_MembersInjector implements dagger.MembersInjector<PolicyActivity> {
    private final javax.inject.Provider<FileLogger> loggerProvider;

    private final javax.inject.Provider<JourneyManager> journeyProvider;

    private final javax.inject.Provider<LocationManager> locationProvider;

    private final javax.inject.Provider<ViewUtils> utilsProvider;

    /**
     * The argument order (journey, location, utils, logger) differs from the field declaration
     * order; create passes arguments in this same order.
     */
    private PolicyActivity_MembersInjector(
            javax.inject.Provider<JourneyManager> journeyProvider,
            javax.inject.Provider<LocationManager> locationProvider,
            javax.inject.Provider<ViewUtils> utilsProvider,
            javax.inject.Provider<FileLogger> loggerProvider) {
        // These null checks run only when Java assertions are enabled; otherwise a null provider
        // is stored unchecked.
        assert journeyProvider != null;
        this.journeyProvider = journeyProvider;
        assert locationProvider != null;
        this.locationProvider = locationProvider;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static dagger.MembersInjector<PolicyActivity> create(
            javax.inject.Provider<JourneyManager> journeyProvider,
            javax.inject.Provider<LocationManager> locationProvider,
            javax.inject.Provider<ViewUtils> utilsProvider,
            javax.inject.Provider<FileLogger> loggerProvider) {
        return new co.welvatra.authentication.PolicyActivity_MembersInjector(
                journeyProvider, locationProvider, utilsProvider, loggerProvider);
    }

    @Override
    public void injectMembers(PolicyActivity instance) {
        // A null activity is rejected before any provider is touched, so no field is half-filled.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base-activity fields are set before the subclass field uiHelper.
        co.welvatra.utils.BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
        co.welvatra.utils.BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
        co.welvatra.utils.BaseActivityMembersInjector.injectDialogState(instance, utilsProvider);
        co.welvatra.utils.BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
        // Unlike the calls above, which receive the provider itself, this takes a value from it
        // now, at injection time.
        instance.uiHelper = utilsProvider.get();
    }
}
