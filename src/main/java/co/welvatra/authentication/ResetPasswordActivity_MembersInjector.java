/*
 * Fills a ResetPasswordActivity's injected fields from four javax.inject providers passed to the
 * static create factory, since the constructor is private. injectMembers only forwards the
 * journey, location, view-utils and logger providers to BaseActivityMembersInjector's shared
 * setters. That means this activity receives just the base-activity fields and has no injected
 * fields of its own.
 */
package co.welvatra.authentication;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

public final class ResetPasswordActivity_MembersInjector implements dagger.MembersInjector<ResetPasswordActivity> {
    private final javax.inject.Provider<FileLogger> loggerProvider;

    private final javax.inject.Provider<JourneyManager> journeyProvider;

    private final javax.inject.Provider<LocationManager> locationProvider;

    private final javax.inject.Provider<ViewUtils> utilsProvider;

    /**
     * Constructor parameters come in the order journey, location, utils, logger, matching create
     * but not the field declaration order.
     */
    private ResetPasswordActivity_MembersInjector(
            javax.inject.Provider<JourneyManager> journeyProvider,
            javax.inject.Provider<LocationManager> locationProvider,
            javax.inject.Provider<ViewUtils> utilsProvider,
            javax.inject.Provider<FileLogger> loggerProvider) {
        // These checks run only with Java assertions enabled; otherwise a null provider is kept as
        // is.
        assert journeyProvider != null;
        this.journeyProvider = journeyProvider;
        assert locationProvider != null;
        this.locationProvider = locationProvider;
        assert utilsProvider != null;
        this.utilsProvider = utilsProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    public static dagger.MembersInjector<ResetPasswordActivity> create(
            javax.inject.Provider<JourneyManager> journeyProvider,
            javax.inject.Provider<LocationManager> locationProvider,
            javax.inject.Provider<ViewUtils> utilsProvider,
            javax.inject.Provider<FileLogger> loggerProvider) {
        return new co.welvatra.authentication.ResetPasswordActivity_MembersInjector(
                journeyProvider, locationProvider, utilsProvider, loggerProvider);
    }

    @Override
    public void injectMembers(ResetPasswordActivity instance) {
        // A null activity throws here, before any setter runs, so nothing is half-injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call gets the provider itself rather than a value, leaving it to the shared setter
        // when get() is called.
        co.welvatra.utils.BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
        co.welvatra.utils.BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
        co.welvatra.utils.BaseActivityMembersInjector.injectDialogState(instance, utilsProvider);
        co.welvatra.utils.BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
    }
}
