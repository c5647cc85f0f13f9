/*
 * Dagger members injector for BaseActivity's four dependencies. The instance form reads from its
 * own providers. The public static inject methods take a provider as an argument, so they need no
 * injector instance. Each provider is asked once per injection.
 */
package co.welvatra.utils;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BaseActivity's fields. The static helpers are also used by every activity injector for
 * the base part.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<JourneyManager> journeyProvider;
    private final Provider<LocationManager> locationProvider;
    private final Provider<ViewUtils> dialogStateProvider;
    private final Provider<FileLogger> loggerProvider;

    private BaseActivityMembersInjector(Provider<JourneyManager> journeyProvider,
                                        Provider<LocationManager> locationProvider,
                                        Provider<ViewUtils> dialogStateProvider,
                                        Provider<FileLogger> loggerProvider) {
        this.journeyProvider = journeyProvider;
        this.locationProvider = locationProvider;
        this.dialogStateProvider = dialogStateProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static MembersInjector<BaseActivity> create(Provider<JourneyManager> journeyProvider,
                                                       Provider<LocationManager> locationProvider,
                                                       Provider<ViewUtils> dialogStateProvider,
                                                       Provider<FileLogger> loggerProvider) {
        return new BaseActivityMembersInjector(journeyProvider, locationProvider, dialogStateProvider, loggerProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // Rejects null before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each assignment is independent; the order matters only if a provider has side effects.
        injectJourneyManager(instance, journeyProvider);
        injectLocationManager(instance, locationProvider);
        injectDialogState(instance, dialogStateProvider);
        injectEventLogger(instance, loggerProvider);
    }

    /**
     * Overwrites any value already in the field.
     */
    public static void injectJourneyManager(BaseActivity instance, Provider<JourneyManager> provider) {
        instance.journeyManager = provider.get();
    }

    public static void injectLocationManager(BaseActivity instance, Provider<LocationManager> provider) {
        instance.locationManager = provider.get();
    }

    public static void injectDialogState(BaseActivity instance, Provider<ViewUtils> provider) {
        instance.dialogState = provider.get();
    }

    public static void injectEventLogger(BaseActivity instance, Provider<FileLogger> provider) {
        instance.eventLogger = provider.get();
    }
}
