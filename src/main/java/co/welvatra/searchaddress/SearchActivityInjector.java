/*
 * Dagger members injector for the search screen. It keeps one Provider per dependency and, on
 * injectMembers, fills only the inherited base-activity and BLE-activity fields through their
 * static helpers. The screen has no injected field of its own; its presenter is created in
 * onCreate. Instances come only from create.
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

public final class SearchActivityInjector implements MembersInjector {

    private final Provider<JourneyManager> journeyProvider;

    private final Provider<LocationManager> locationTrackerProvider;

    private final Provider<ViewUtils> uiUtilsProvider;

    private final Provider<FileLogger> fileLoggerProvider;

    private final Provider<AppPreferences> preferencesProvider;

    @Override
    public final void injectMembers(Object obj) {
        SearchActivity searchActivity = (SearchActivity) obj;
        // The check runs after the cast, so an object of another type fails with
        // ClassCastException first.
        if (searchActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivityMembersInjector.injectJourneyManager(searchActivity, this.journeyProvider);
        // The location provider is used twice, once for each superclass field.
        BaseActivityMembersInjector.injectLocationManager(searchActivity, this.locationTrackerProvider);
        BaseActivityMembersInjector.injectDialogState(searchActivity, this.uiUtilsProvider);
        BaseActivityMembersInjector.injectEventLogger(searchActivity, this.fileLoggerProvider);
        BleActivityMembersInjector.injectLocationManager(searchActivity, this.locationTrackerProvider);
        BleActivityMembersInjector.injectPreferences(searchActivity, this.preferencesProvider);
    }

    private SearchActivityInjector(Provider<JourneyManager> journeyProvider, Provider<LocationManager> locationTrackerProvider, Provider<ViewUtils> uiUtilsProvider, Provider<FileLogger> fileLoggerProvider, Provider<AppPreferences> preferencesProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider fails
        // later, at injection.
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
    public static MembersInjector<SearchActivity> create(Provider<JourneyManager> journeyProvider, Provider<LocationManager> locationTrackerProvider, Provider<ViewUtils> uiUtilsProvider, Provider<FileLogger> fileLoggerProvider, Provider<AppPreferences> preferencesProvider) {
        return new SearchActivityInjector(journeyProvider, locationTrackerProvider, uiUtilsProvider, fileLoggerProvider, preferencesProvider);
    }
}
