/*
 * Wires the app's object graph. initialize builds one provider per shared service from the two
 * modules held by a Builder, then builds a members injector for each screen, dialog or presenter
 * type from those providers. Every service provider is wrapped in DoubleCheck, so each service is
 * created on its first request and the same instance goes to every later injection from this
 * component. Each inject overload passes its argument to the matching injector, which supplies
 * that object's dependencies. A component must be built from a Builder whose appModule and
 * servicesModule are both set.
 */
package co.welvatra.utils.di;

import android.app.Application;

import co.welvatra.SplashActivity;
import co.welvatra.SplashActivityMembersInjector;
import co.welvatra.authentication.AuthActivity;
import co.welvatra.authentication.AuthActivity_MembersInjector;
import co.welvatra.authentication.LoginFragment;
import co.welvatra.authentication.LoginFragment_MembersInjector;
import co.welvatra.authentication.PolicyActivity;
import co.welvatra.authentication.PolicyActivity_MembersInjector;
import co.welvatra.authentication.ResetPasswordActivity;
import co.welvatra.authentication.ResetPasswordActivity_MembersInjector;
import co.welvatra.home.HomeActivity;
import co.welvatra.home.HomeActivityMembersInjector;
import co.welvatra.home.HomeController;
import co.welvatra.home.HomeControllerMembersInjector;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.journey.JourneyMainActivity_MembersInjector;
import co.welvatra.journey.JourneyMainPresenter;
import co.welvatra.journey.MainPresenterMembersInjector;
import co.welvatra.journey.NewFavouriteDialog;
import co.welvatra.journey.NewFavouriteDialogMembersInjector;
import co.welvatra.journey.NewOfflineJourneyDialog;
import co.welvatra.journey.NewOfflineJourneyDialogMembersInjector;
import co.welvatra.logic.calibration.CalibrationLogic;
import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.logic.web.strava.RouteApi;
import co.welvatra.onboarding.OnBoardingActivity;
import co.welvatra.onboarding.OnBoardingActivityMembersInjector;
import co.welvatra.onboarding.OnBoardingFragment;
import co.welvatra.onboarding.OnBoardingFragmentMembersInjector;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.onboarding.calibrate.CalibrateActivity_MembersInjector;
import co.welvatra.onboarding.calibrate.ConnectDeviceFragment;
import co.welvatra.onboarding.calibrate.ConnectDeviceFragment_MembersInjector;
import co.welvatra.onboarding.calibrate.InsertPinDialog;
import co.welvatra.onboarding.calibrate.InsertPinDialog_MembersInjector;
import co.welvatra.onboarding.calibrate.KeepMovingFragment;
import co.welvatra.onboarding.calibrate.KeepMovingFragment_MembersInjector;
import co.welvatra.onboarding.mount.MountActivity;
import co.welvatra.onboarding.mount.MountActivity_MembersInjector;
import co.welvatra.onboarding.navigation.NavigationActivity;
import co.welvatra.onboarding.navigation.NavigationActivityInjector;
import co.welvatra.onboarding.navigation.NavigationArrivedFragment;
import co.welvatra.onboarding.navigation.NavigationArrivedFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationArrivingFragment;
import co.welvatra.onboarding.navigation.NavigationArrivingFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationBetterRoutesFragment;
import co.welvatra.onboarding.navigation.NavigationBetterRoutesFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationCompassPointFragment;
import co.welvatra.onboarding.navigation.NavigationCompassPointFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationLeftTurnComingFragment;
import co.welvatra.onboarding.navigation.NavigationLeftTurnComingFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationLeftTurnNowFragment;
import co.welvatra.onboarding.navigation.NavigationLeftTurnNowFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationRightTurnComingFragment;
import co.welvatra.onboarding.navigation.NavigationRightTurnComingFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationRightTurnNowFragment;
import co.welvatra.onboarding.navigation.NavigationRightTurnNowFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationRingBellFragment;
import co.welvatra.onboarding.navigation.NavigationRingBellFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationStraightAheadFragment;
import co.welvatra.onboarding.navigation.NavigationStraightAheadFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationTurnCorrectFragment;
import co.welvatra.onboarding.navigation.NavigationTurnCorrectFragmentInjector;
import co.welvatra.onboarding.navigation.NavigationWrongTurnFragment;
import co.welvatra.onboarding.navigation.NavigationWrongTurnFragmentInjector;
import co.welvatra.rings.RingsActivity;
import co.welvatra.rings.RingsActivityMembersInjector;
import co.welvatra.rings.RingsPresenter;
import co.welvatra.rings.RingsPresenterMembersInjector;
import co.welvatra.searchaddress.PickFromMapActivity;
import co.welvatra.searchaddress.PickFromMapActivityInjector;
import co.welvatra.searchaddress.SearchActivity;
import co.welvatra.searchaddress.SearchActivityInjector;
import co.welvatra.settings.favourites.EditFavouriteDialog;
import co.welvatra.settings.favourites.EditFavouriteDialog_MembersInjector;
import co.welvatra.settings.favourites.FavouritesActivity;
import co.welvatra.settings.favourites.FavouritesActivity_MembersInjector;
import co.welvatra.settings.preferences.PreferencesActivity;
import co.welvatra.settings.preferences.PreferencesActivityMembersInjector;
import co.welvatra.settings.preferences.PreferencesFragment;
import co.welvatra.settings.preferences.PreferencesFragmentMembersInjector;
import co.welvatra.settings.preferences.help.WebViewFragment;
import co.welvatra.settings.preferences.managedevice.ManageDevicesFragment;
import co.welvatra.settings.preferences.managedevice.ManageDevicesFragment_MembersInjector;
import co.welvatra.settings.preferences.profilesettings.ProfileSettingsFragment;
import co.welvatra.settings.preferences.profilesettings.ProfileSettingsFragmentMembersInjector;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.BaseInjectableMembersInjector;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.BleActivityMembersInjector;
import co.welvatra.utils.ConfirmDialog;
import co.welvatra.utils.ConfirmDialogMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ImageLoader;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements AppInjector. Callers pass an already constructed activity, fragment, dialog or
 * presenter to the inject overload for its type.
 */
public final class DaggerAppComponent implements AppInjector {
    /**
     * Set to true in the static block and never changed, so the null check on builder in the
     * private constructor is skipped.
     */
    private static final boolean $assertionsOff;

    /**
     * Service providers, each assigned once in initialize and wrapped in DoubleCheck. After the
     * first get, any later get on the same provider returns the cached instance.
     */
    private Provider<Application> applicationProvider;
    private Provider<FileLogger> loggerProvider;
    private Provider<AppPreferences> preferencesProvider;
    private Provider<ProfileMapper> profileMapperProvider;
    private Provider<CloudApi> cloudApiProvider;
    private Provider<CalibrationLogic> calibrationLogicProvider;
    private Provider<LocationManager> locationManagerProvider;
    private Provider<JourneyDataManager> journeyDataManagerProvider;
    private Provider<RouteApi> routeApiProvider;
    private Provider<JourneyManager> journeyManagerProvider;
    private Provider<ViewUtils> viewUtilsProvider;
    /**
     * Members injectors hold no service instances themselves. Each injectMembers call reads the
     * services from the providers above and supplies them to the target object.
     */
    private MembersInjector<BaseActivity> baseActivityInjector;
    private MembersInjector<MountActivity> mountActivityInjector;
    private MembersInjector<BleActivity> bleActivityInjector;
    private MembersInjector<NavigationActivity> navigationActivityInjector;
    private MembersInjector<AuthActivity> authActivityInjector;
    private MembersInjector<SplashActivity> splashActivityInjector;
    private MembersInjector<OnBoardingActivity> onBoardingActivityInjector;
    private MembersInjector<CalibrateActivity> calibrateActivityInjector;
    private MembersInjector<HomeActivity> homeActivityInjector;
    private MembersInjector<SearchActivity> searchActivityInjector;
    private MembersInjector<PickFromMapActivity> pickFromMapActivityInjector;
    private MembersInjector<JourneyMainActivity> journeyMainActivityInjector;
    private MembersInjector<RingsActivity> ringsActivityInjector;
    private MembersInjector<FavouritesActivity> favouritesActivityInjector;
    private MembersInjector<PreferencesActivity> preferencesActivityInjector;
    private MembersInjector<ResetPasswordActivity> resetPasswordActivityInjector;
    private MembersInjector<PolicyActivity> policyActivityInjector;
    private MembersInjector<LoginFragment> loginFragmentInjector;
    private MembersInjector<OnBoardingFragment> onBoardingFragmentInjector;
    private MembersInjector<ConnectDeviceFragment> connectDeviceFragmentInjector;
    private MembersInjector<KeepMovingFragment> keepMovingFragmentInjector;
    /**
     * A DoubleCheck service provider like those at the top, declared among the injectors. Only the
     * navigation fragment injectors receive it.
     */
    private Provider<ImageLoader> imageLoaderProvider;
    private MembersInjector<NavigationStraightAheadFragment> navigationStraightAheadFragmentInjector;
    private MembersInjector<NavigationWrongTurnFragment> navigationWrongTurnFragmentInjector;
    private MembersInjector<NavigationRingBellFragment> navigationRingBellFragmentInjector;
    private MembersInjector<NavigationBetterRoutesFragment> navigationBetterRoutesFragmentInjector;
    private MembersInjector<NavigationArrivingFragment> navigationArrivingFragmentInjector;
    private MembersInjector<NavigationArrivedFragment> navigationArrivedFragmentInjector;
    private MembersInjector<NavigationLeftTurnComingFragment> navigationLeftTurnComingFragmentInjector;
    private MembersInjector<NavigationLeftTurnNowFragment> navigationLeftTurnNowFragmentInjector;
    private MembersInjector<NavigationTurnCorrectFragment> navigationTurnCorrectFragmentInjector;
    private MembersInjector<NavigationRightTurnComingFragment> navigationRightTurnComingFragmentInjector;
    private MembersInjector<NavigationRightTurnNowFragment> navigationRightTurnNowFragmentInjector;
    private MembersInjector<NavigationCompassPointFragment> navigationCompassPointFragmentInjector;
    private MembersInjector<ProfileSettingsFragment> profileSettingsFragmentInjector;
    private MembersInjector<ManageDevicesFragment> manageDevicesFragmentInjector;
    private MembersInjector<PreferencesFragment> preferencesFragmentInjector;
    private MembersInjector<InsertPinDialog> insertPinDialogInjector;
    private MembersInjector<EditFavouriteDialog> editFavouriteDialogInjector;
    private MembersInjector<HomeController> homeControllerInjector;
    private MembersInjector<JourneyMainPresenter> journeyMainPresenterInjector;
    private MembersInjector<RingsPresenter> ringsPresenterInjector;
    private MembersInjector<BaseInjectable> baseInjectableInjector;
    private MembersInjector<NewFavouriteDialog> newFavouriteDialogInjector;
    private MembersInjector<NewOfflineJourneyDialog> newOfflineJourneyDialogInjector;
    private MembersInjector<ConfirmDialog> confirmDialogInjector;

    static {
        $assertionsOff = true;
    }

    // The byte parameter only distinguishes this constructor from the private one.
    public DaggerAppComponent(Builder builder, byte unused) {
        this(builder);
    }

    /**
     * Assumes builder.appModule and builder.servicesModule were assigned first. initialize passes both
     * into the factories as they are.
     */
    private DaggerAppComponent(Builder builder) {
        // Because $assertionsOff is true, this branch never throws. A null builder instead fails
        // with a NullPointerException when initialize reads builder.appModule.
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        // initialize runs inside the constructor, so every provider and injector field is assigned
        // before any inject overload can be called.
        initialize(builder);
    }

    /**
     * Returns a Builder whose appModule and servicesModule are both null. The byte argument only
     * selects the package-private constructor.
     */
    public static Builder builder() {
        return new Builder((byte) 0);
    }

    /**
     * Assignment order follows the dependencies. Each factory receives Provider references read
     * from fields assigned earlier in this method, and reading a field before its assignment would
     * pass null into that factory. No service object is created here; DoubleCheck calls the
     * wrapped factory only on the first get.
     */
    private void initialize(final Builder builder) {
        // The Application comes from appModule; every other provider is built from servicesModule.
        this.applicationProvider =
                dagger.internal.DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));
        // The logger depends only on the Application. It comes before the other servicesModule
        // providers because most of them take loggerProvider.
        this.loggerProvider =
                dagger.internal.DoubleCheck.provider(
                        FileLoggerFactory.create(builder.servicesModule, applicationProvider));
        // Preferences need the Application and the logger, so this assignment must follow both.
        this.preferencesProvider =
                dagger.internal.DoubleCheck.provider(AppPreferencesFactory.create(builder.servicesModule, applicationProvider, loggerProvider));
        // The profile mapper needs only the logger. It is built before the cloud API because the
        // cloud API takes it.
        this.profileMapperProvider =
                dagger.internal.DoubleCheck.provider(ProfileMapperFactory.create(builder.servicesModule, loggerProvider));
        // The cloud API takes preferences, the logger and the profile mapper, all assigned above.
        this.cloudApiProvider =
                dagger.internal.DoubleCheck.provider(CloudApiFactory.create(builder.servicesModule, preferencesProvider, loggerProvider, profileMapperProvider));
        // Calibration logic reads preferences and the logger. Its provider must exist before the
        // journey manager below, which takes it.
        this.calibrationLogicProvider =
                dagger.internal.DoubleCheck.provider(CalibrationLogicFactory.create(builder.servicesModule, preferencesProvider, loggerProvider));
        // The location manager needs the Application and the logger. It is shared by the journey
        // manager and by every activity injector.
        this.locationManagerProvider =
                dagger.internal.DoubleCheck.provider(LocationManagerFactory.create(builder.servicesModule, applicationProvider, loggerProvider));
        // The journey data manager takes the cloud API provider, so it cannot move above the cloud
        // API assignment.
        this.journeyDataManagerProvider =
                dagger.internal.DoubleCheck.provider(JourneyDataManagerFactory.create(builder.servicesModule, applicationProvider, loggerProvider, preferencesProvider, cloudApiProvider));
        // The route API needs the Application, preferences and the logger. The preferences
        // fragment, home controller and base injectable injectors also take it.
        this.routeApiProvider =
                dagger.internal.DoubleCheck.provider(RouteApiFactory.create(builder.servicesModule, applicationProvider, preferencesProvider, loggerProvider));
        // The journey manager takes eight providers, which are every service above except
        // profileMapperProvider, so it must stay below all of them.
        this.journeyManagerProvider =
                dagger.internal.DoubleCheck.provider(
                        JourneyManagerFactory.create(
                                builder.servicesModule,
                                applicationProvider,
                                loggerProvider,
                                cloudApiProvider,
                                preferencesProvider,
                                calibrationLogicProvider,
                                locationManagerProvider,
                                journeyDataManagerProvider,
                                routeApiProvider));
        // ViewUtils is built from the logger alone. Through DoubleCheck, every target injected by
        // this component gets the same ViewUtils instance and therefore shares its loadingDialog
        // field.
        this.viewUtilsProvider =
                dagger.internal.DoubleCheck.provider(ViewUtilsFactory.create(builder.servicesModule, loggerProvider));
        // Activity injectors all start with the same four providers in this order: journey
        // manager, location manager, ViewUtils, logger. BaseActivity, MountActivity,
        // ResetPasswordActivity and PolicyActivity receive only these four.
        this.baseActivityInjector =
                BaseActivityMembersInjector.create(journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider);
        this.mountActivityInjector =
                MountActivity_MembersInjector.create(journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider);
        // Most activity injectors add preferencesProvider as a fifth provider after the shared
        // four.
        this.bleActivityInjector =
                BleActivityMembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        this.navigationActivityInjector =
                NavigationActivityInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        this.authActivityInjector =
                AuthActivity_MembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        // The splash injector is the only activity injector that also receives the cloud API
        // provider.
        this.splashActivityInjector =
                SplashActivityMembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider, cloudApiProvider);
        this.onBoardingActivityInjector =
                OnBoardingActivityMembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        this.calibrateActivityInjector =
                CalibrateActivity_MembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        // The home activity receives seven providers: the shared four, then preferences, the
        // profile mapper and the journey data manager.
        this.homeActivityInjector =
                HomeActivityMembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider,
                        preferencesProvider, profileMapperProvider, journeyDataManagerProvider);
        this.searchActivityInjector =
                SearchActivityInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        this.pickFromMapActivityInjector =
                PickFromMapActivityInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        this.journeyMainActivityInjector =
                JourneyMainActivity_MembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        this.ringsActivityInjector =
                RingsActivityMembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        // Favourites receives the profile mapper as its fifth provider instead of preferences.
        this.favouritesActivityInjector =
                FavouritesActivity_MembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, profileMapperProvider);
        this.preferencesActivityInjector =
                PreferencesActivityMembersInjector.create(
                        journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider, preferencesProvider);
        this.resetPasswordActivityInjector =
                ResetPasswordActivity_MembersInjector.create(journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider);
        this.policyActivityInjector =
                PolicyActivity_MembersInjector.create(journeyManagerProvider, locationManagerProvider, viewUtilsProvider, loggerProvider);
        // Fragment injectors take few providers; the login fragment needs only ViewUtils.
        this.loginFragmentInjector =
                LoginFragment_MembersInjector.create(viewUtilsProvider);
        // Onboarding fragments receive ViewUtils and preferences, in that order.
        this.onBoardingFragmentInjector =
                OnBoardingFragmentMembersInjector.create(viewUtilsProvider, preferencesProvider);
        this.connectDeviceFragmentInjector =
                ConnectDeviceFragment_MembersInjector.create(viewUtilsProvider);
        this.keepMovingFragmentInjector =
                KeepMovingFragment_MembersInjector.create(viewUtilsProvider);
        // The image loader needs only servicesModule. It is created here because the navigation
        // fragment injectors below read it, so it must stay above them.
        this.imageLoaderProvider =
                dagger.internal.DoubleCheck.provider(ImageLoaderFactory.create(builder.servicesModule));
        // Each navigation fragment injector takes ViewUtils and then the image loader.
        this.navigationStraightAheadFragmentInjector =
                NavigationStraightAheadFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationWrongTurnFragmentInjector =
                NavigationWrongTurnFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationRingBellFragmentInjector =
                NavigationRingBellFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        // Unlike the other navigation fragments, the better-routes fragment receives no image
        // loader.
        this.navigationBetterRoutesFragmentInjector =
                NavigationBetterRoutesFragmentInjector.create(viewUtilsProvider);
        this.navigationArrivingFragmentInjector =
                NavigationArrivingFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationArrivedFragmentInjector =
                NavigationArrivedFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationLeftTurnComingFragmentInjector =
                NavigationLeftTurnComingFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationLeftTurnNowFragmentInjector =
                NavigationLeftTurnNowFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationTurnCorrectFragmentInjector =
                NavigationTurnCorrectFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationRightTurnComingFragmentInjector =
                NavigationRightTurnComingFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationRightTurnNowFragmentInjector =
                NavigationRightTurnNowFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.navigationCompassPointFragmentInjector =
                NavigationCompassPointFragmentInjector.create(viewUtilsProvider, imageLoaderProvider);
        this.profileSettingsFragmentInjector =
                ProfileSettingsFragmentMembersInjector.create(viewUtilsProvider, preferencesProvider);
        // ManageDevicesFragment takes only the logger, and PreferencesFragment below takes only
        // the route API. Neither receives ViewUtils.
        this.manageDevicesFragmentInjector =
                ManageDevicesFragment_MembersInjector.create(loggerProvider);
        this.preferencesFragmentInjector =
                PreferencesFragmentMembersInjector.create(routeApiProvider);
        // The PIN and edit-favourite dialogs receive only ViewUtils.
        this.insertPinDialogInjector =
                InsertPinDialog_MembersInjector.create(viewUtilsProvider);
        this.editFavouriteDialogInjector =
                EditFavouriteDialog_MembersInjector.create(viewUtilsProvider);
        // HomeController and BaseInjectable receive the same eight providers in the same order,
        // starting with the cloud API.
        this.homeControllerInjector =
                HomeControllerMembersInjector.create(
                        cloudApiProvider,
                        loggerProvider,
                        preferencesProvider,
                        locationManagerProvider,
                        journeyManagerProvider,
                        journeyDataManagerProvider,
                        viewUtilsProvider,
                        routeApiProvider);
        // The journey presenter's provider order differs from the home controller's, so these
        // arguments cannot be copied from that call. It also takes the profile mapper and no route
        // API.
        this.journeyMainPresenterInjector =
                MainPresenterMembersInjector.create(
                        cloudApiProvider,
                        journeyDataManagerProvider,
                        journeyManagerProvider,
                        loggerProvider,
                        locationManagerProvider,
                        profileMapperProvider,
                        viewUtilsProvider,
                        preferencesProvider);
        // The rings presenter takes five providers and, unlike the journey presenter, no
        // ViewUtils, profile mapper or preferences.
        this.ringsPresenterInjector =
                RingsPresenterMembersInjector.create(
                        cloudApiProvider,
                        journeyDataManagerProvider,
                        journeyManagerProvider,
                        loggerProvider,
                        locationManagerProvider);
        this.baseInjectableInjector =
                BaseInjectableMembersInjector.create(
                        cloudApiProvider,
                        loggerProvider,
                        preferencesProvider,
                        locationManagerProvider,
                        journeyManagerProvider,
                        journeyDataManagerProvider,
                        viewUtilsProvider,
                        routeApiProvider);
        // The three dialog injectors here each take only ViewUtils.
        this.newFavouriteDialogInjector =
                NewFavouriteDialogMembersInjector.create(viewUtilsProvider);
        this.newOfflineJourneyDialogInjector =
                NewOfflineJourneyDialogMembersInjector.create(viewUtilsProvider);
        this.confirmDialogInjector =
                ConfirmDialogMembersInjector.create(viewUtilsProvider);
    }

    @Override
    public void inject(BaseActivity activity) {
        baseActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(BleActivity bleActivity) {
        // BleActivity receives the shared four activity services plus preferences.
        bleActivityInjector.injectMembers(bleActivity);
    }

    @Override
    public void inject(NavigationActivity activity) {
        navigationActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(AuthActivity activity) {
        authActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(SplashActivity activity) {
        // Gives the splash activity preferences and the cloud API in addition to the shared four
        // services.
        splashActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(OnBoardingActivity activity) {
        onBoardingActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(CalibrateActivity activity) {
        calibrateActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(HomeActivity activity) {
        // Calling inject again on the same activity supplies the same DoubleCheck instances, so
        // repeated calls create no new services.
        homeActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(SearchActivity activity) {
        searchActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(PickFromMapActivity activity) {
        pickFromMapActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(JourneyMainActivity activity) {
        journeyMainActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(RingsActivity activity) {
        ringsActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(FavouritesActivity activity) {
        // Favourites gets the profile mapper, not preferences, as its extra service.
        favouritesActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(PreferencesActivity activity) {
        preferencesActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(ResetPasswordActivity activity) {
        // The reset-password and policy activities receive only the shared four services.
        resetPasswordActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(PolicyActivity activity) {
        policyActivityInjector.injectMembers(activity);
    }

    @Override
    public void inject(LoginFragment fragment) {
        // Fragments and dialogs are injected through the same component as the activities, so they
        // share the activities' ViewUtils, logger and other service instances.
        loginFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(OnBoardingFragment fragment) {
        onBoardingFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ConnectDeviceFragment fragment) {
        connectDeviceFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(KeepMovingFragment fragment) {
        keepMovingFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationStraightAheadFragment fragment) {
        // The navigation fragment overloads differ only in which injector they use; each is built
        // from ViewUtils and the image loader except the better-routes one.
        navigationStraightAheadFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationWrongTurnFragment fragment) {
        navigationWrongTurnFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationRingBellFragment fragment) {
        navigationRingBellFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationBetterRoutesFragment fragment) {
        // Only ViewUtils is supplied here.
        navigationBetterRoutesFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationArrivingFragment fragment) {
        navigationArrivingFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationArrivedFragment fragment) {
        navigationArrivedFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationLeftTurnComingFragment fragment) {
        navigationLeftTurnComingFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationLeftTurnNowFragment fragment) {
        navigationLeftTurnNowFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationTurnCorrectFragment fragment) {
        navigationTurnCorrectFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationRightTurnComingFragment fragment) {
        navigationRightTurnComingFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationRightTurnNowFragment fragment) {
        navigationRightTurnNowFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(NavigationCompassPointFragment fragment) {
        navigationCompassPointFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(WebViewFragment fragment) {
        // WebViewFragment has no injector field. The no-op injector leaves the fragment unchanged
        // and no provider is consulted.
        dagger.internal.MembersInjectors.noOp().injectMembers(fragment);
    }

    @Override
    public void inject(ProfileSettingsFragment fragment) {
        profileSettingsFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ManageDevicesFragment fragment) {
        // The device-management fragment receives only the logger.
        manageDevicesFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(PreferencesFragment fragment) {
        // The preferences fragment receives only the route API.
        preferencesFragmentInjector.injectMembers(fragment);
    }

    @Override
    public void inject(InsertPinDialog dialog) {
        insertPinDialogInjector.injectMembers(dialog);
    }

    @Override
    public void inject(EditFavouriteDialog dialog) {
        editFavouriteDialogInjector.injectMembers(dialog);
    }

    @Override
    public void inject(JourneyMainPresenter presenter) {
        // The caller constructs the presenter first and passes it in. It then gets the eight
        // services listed for journeyMainPresenterInjector, including the profile mapper.
        journeyMainPresenterInjector.injectMembers(presenter);
    }

    @Override
    public void inject(RingsPresenter presenter) {
        // The rings presenter receives the cloud API, journey data manager, journey manager,
        // logger and location manager.
        ringsPresenterInjector.injectMembers(presenter);
    }

    @Override
    public void inject(BaseInjectable baseInjectable) {
        // Objects passed as BaseInjectable receive the eight services listed for
        // baseInjectableInjector, including the route API.
        baseInjectableInjector.injectMembers(baseInjectable);
    }

    @Override
    public void inject(NewFavouriteDialog dialog) {
        newFavouriteDialogInjector.injectMembers(dialog);
    }

    @Override
    public void inject(NewOfflineJourneyDialog dialog) {
        newOfflineJourneyDialogInjector.injectMembers(dialog);
    }

    @Override
    public void inject(ConfirmDialog dialog) {
        // Like the other dialog overloads, this supplies only ViewUtils.
        confirmDialogInjector.injectMembers(dialog);
    }

    /**
     * Holds the two modules that initialize reads once. The fields are public and not validated
     * here, so both must be set before the component constructor runs; a later reassignment is not
     * seen by an existing component.
     */
    public static final class Builder {
        public AppModule appModule;
        public ServicesModule servicesModule;

        /**
         * Package-private entry used by builder(); the byte only selects this overload.
         */
        Builder(byte unused) {
            this();
        }

        private Builder() {
        }
    }
}
