package co.welvatra.onboarding.navigation;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

/**
 * Sets NavigationActivity's injected fields through the base and BLE activity injectors. Instances
 * come only from create, because the constructor is private.
 */
public final class NavigationActivityInjector implements MembersInjector {
    /**
     * This is always true, so the constructor's null checks never throw and a null provider is
     * simply stored.
     */
    private static final boolean assertionsOff = true;
    private final javax.inject.Provider<JourneyManager> journeyProvider;
    private final javax.inject.Provider<LocationManager> locationProvider;
    private final javax.inject.Provider<ViewUtils> animatorProvider;
    private final javax.inject.Provider<FileLogger> listenerProvider;
    private final javax.inject.Provider<AppPreferences> trackerProvider;

    @Override
    public final void injectMembers(Object instance) {
        // A null instance passes this cast and reaches the message below, while any other type
        // throws ClassCastException here instead.
        NavigationActivity activity = (NavigationActivity) instance;
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-activity fields are set first, then the BLE ones, and locationProvider is
            // handed to both injectors.
            BaseActivityMembersInjector.injectJourneyManager(activity, journeyProvider);
            BaseActivityMembersInjector.injectLocationManager(activity, locationProvider);
            BaseActivityMembersInjector.injectDialogState(activity, animatorProvider);
            BaseActivityMembersInjector.injectEventLogger(activity, listenerProvider);
            BleActivityMembersInjector.injectLocationManager(activity, locationProvider);
            BleActivityMembersInjector.injectPreferences(activity, trackerProvider);
        }
    }

    private NavigationActivityInjector(javax.inject.Provider<JourneyManager> journeyProvider, javax.inject.Provider<LocationManager> locationProvider, javax.inject.Provider<ViewUtils> animatorProvider, javax.inject.Provider<FileLogger> listenerProvider, javax.inject.Provider<AppPreferences> trackerProvider) {
        if (!assertionsOff && journeyProvider == null) {
            throw new AssertionError();
        }
        this.journeyProvider = journeyProvider;
        if (!assertionsOff && locationProvider == null) {
            throw new AssertionError();
        }
        this.locationProvider = locationProvider;
        if (!assertionsOff && animatorProvider == null) {
            throw new AssertionError();
        }
        this.animatorProvider = animatorProvider;
        if (!assertionsOff && listenerProvider == null) {
            throw new AssertionError();
        }
        this.listenerProvider = listenerProvider;
        if (!assertionsOff && trackerProvider == null) {
            throw new AssertionError();
        }
        this.trackerProvider = trackerProvider;
    }

    public static MembersInjector<NavigationActivity> create(javax.inject.Provider<JourneyManager> journeyProvider, javax.inject.Provider<LocationManager> locationProvider, javax.inject.Provider<ViewUtils> animatorProvider, javax.inject.Provider<FileLogger> listenerProvider, javax.inject.Provider<AppPreferences> trackerProvider) {
        return new NavigationActivityInjector(journeyProvider, locationProvider, animatorProvider, listenerProvider, trackerProvider);
    }
}
