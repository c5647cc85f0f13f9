/*
 * Declares an overloaded inject method for each activity, fragment, dialog, presenter and base
 * type imported above, so one implementing object can take every one of those targets. Java picks
 * among the overloads by the declared type of the argument at compile time, not by its runtime
 * class, so the way the caller's reference is typed decides which method runs. The interface keeps
 * no state and requires no order among its calls.
 */
package co.welvatra.utils.di;

import co.welvatra.SplashActivity;
import co.welvatra.authentication.AuthActivity;
import co.welvatra.authentication.LoginFragment;
import co.welvatra.authentication.PolicyActivity;
import co.welvatra.authentication.ResetPasswordActivity;
import co.welvatra.home.HomeActivity;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.journey.JourneyMainPresenter;
import co.welvatra.journey.NewFavouriteDialog;
import co.welvatra.journey.NewOfflineJourneyDialog;
import co.welvatra.onboarding.OnBoardingActivity;
import co.welvatra.onboarding.OnBoardingFragment;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.onboarding.calibrate.ConnectDeviceFragment;
import co.welvatra.onboarding.calibrate.InsertPinDialog;
import co.welvatra.onboarding.calibrate.KeepMovingFragment;
import co.welvatra.onboarding.navigation.NavigationActivity;
import co.welvatra.onboarding.navigation.NavigationArrivedFragment;
import co.welvatra.onboarding.navigation.NavigationArrivingFragment;
import co.welvatra.onboarding.navigation.NavigationBetterRoutesFragment;
import co.welvatra.onboarding.navigation.NavigationCompassPointFragment;
import co.welvatra.onboarding.navigation.NavigationLeftTurnComingFragment;
import co.welvatra.onboarding.navigation.NavigationLeftTurnNowFragment;
import co.welvatra.onboarding.navigation.NavigationRightTurnComingFragment;
import co.welvatra.onboarding.navigation.NavigationRightTurnNowFragment;
import co.welvatra.onboarding.navigation.NavigationRingBellFragment;
import co.welvatra.onboarding.navigation.NavigationStraightAheadFragment;
import co.welvatra.onboarding.navigation.NavigationTurnCorrectFragment;
import co.welvatra.onboarding.navigation.NavigationWrongTurnFragment;
import co.welvatra.rings.RingsActivity;
import co.welvatra.rings.RingsPresenter;
import co.welvatra.searchaddress.PickFromMapActivity;
import co.welvatra.searchaddress.SearchActivity;
import co.welvatra.settings.favourites.EditFavouriteDialog;
import co.welvatra.settings.favourites.FavouritesActivity;
import co.welvatra.settings.preferences.PreferencesActivity;
import co.welvatra.settings.preferences.PreferencesFragment;
import co.welvatra.settings.preferences.help.WebViewFragment;
import co.welvatra.settings.preferences.managedevice.ManageDevicesFragment;
import co.welvatra.settings.preferences.profilesettings.ProfileSettingsFragment;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.ConfirmDialog;

/**
 * Each target class needs its own overload. A call with a type that has none compiles only if a
 * listed parameter type is a supertype of it, and then that broader overload is the one bound.
 */
public interface AppInjector {
	/**
	 * Bound whenever the argument's static type is BaseActivity, for example a this reference
	 * passed from code in that class, even if the runtime object's class has its own overload
	 * below.
	 */
	void inject(BaseActivity baseActivity);
	/**
	 * An argument whose static type is exactly BaseInjectable lands here, whatever its concrete
	 * class.
	 */
	void inject(BaseInjectable injectable);
	/**
	 * An argument whose static type is BleActivity always binds here, since an exact parameter
	 * match is the most specific applicable overload.
	 */
	void inject(BleActivity baseActivity);
	void inject(AuthActivity authActivity);
	void inject(PolicyActivity policyActivity);
	void inject(LoginFragment loginFragment);
	void inject(ResetPasswordActivity resetPasswordActivity);
	void inject(SplashActivity splashActivity);
	void inject(HomeActivity homeActivity);
	void inject(PreferencesFragment preferencesFragment);
	void inject(WebViewFragment webViewFragment);
	void inject(PreferencesActivity preferencesActivity);
	void inject(ManageDevicesFragment manageDevicesFragment);
	void inject(ProfileSettingsFragment profileSettingsFragment);
	void inject(SearchActivity searchActivity);
	void inject(PickFromMapActivity pickFromMapActivity);
	/**
	 * Presenter types are listed as targets in their own right, separate from the activities next
	 * to them.
	 */
	void inject(JourneyMainPresenter journeyMainPresenter);
	void inject(JourneyMainActivity journeyMainActivity);
	void inject(NewFavouriteDialog newFavouriteDialog);
	void inject(NewOfflineJourneyDialog newOfflineJourneyDialog);
	void inject(RingsActivity ringsActivity);
	void inject(RingsPresenter ringsPresenter);
	void inject(FavouritesActivity favouritesActivity);
	void inject(EditFavouriteDialog editFavouriteDialog);
	void inject(ConfirmDialog confirmDialog);
	void inject(OnBoardingActivity onBoardingActivity);
	void inject(OnBoardingFragment onBoardingFragment);
	void inject(CalibrateActivity calibrateActivity);
	void inject(ConnectDeviceFragment connectDeviceFragment);
	void inject(KeepMovingFragment keepMovingFragment);
	void inject(NavigationActivity navigationActivity);
	/**
	 * The navigation screens from here down share one parameter name, but each is a distinct type
	 * with its own overload, so a new screen class needs its own line here.
	 */
	void inject(NavigationArrivedFragment apiNavF);
	void inject(NavigationArrivingFragment apiNavF);
	void inject(NavigationBetterRoutesFragment apiNavF);
	void inject(NavigationCompassPointFragment apiNavF);
	void inject(NavigationLeftTurnComingFragment apiNavF);
	void inject(NavigationLeftTurnNowFragment apiNavF);
	void inject(NavigationRightTurnComingFragment apiNavF);
	void inject(NavigationRightTurnNowFragment apiNavF);
	void inject(NavigationRingBellFragment apiNavF);
	void inject(NavigationStraightAheadFragment apiNavF);
	void inject(NavigationTurnCorrectFragment apiNavF);
	void inject(NavigationWrongTurnFragment apiNavF);
	void inject(InsertPinDialog insertPinDialog);
}
