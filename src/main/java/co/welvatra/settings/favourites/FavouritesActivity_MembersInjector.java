/*
 * Supplies FavouritesActivity's dependencies from five Providers. injectMembers first fills the
 * fields shared with BaseActivity through BaseActivityMembersInjector, then sets
 * favouritesRepository and keyboardUtils. A null activity causes NullPointerException. The
 * keyboard-utils Provider feeds both injectDialogState and keyboardUtils.
 */
package co.welvatra.settings.favourites;

import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.utils.BaseActivityMembersInjector;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavouritesActivity_MembersInjector implements MembersInjector<FavouritesActivity> {
  private final Provider<JourneyManager> journeyProvider;

  private final Provider<LocationManager> locationProvider;

  private final Provider<ViewUtils> keyboardUtilsProvider;

  private final Provider<FileLogger> loggerProvider;

  private final Provider<ProfileMapper> repositoryProvider;

  private FavouritesActivity_MembersInjector(
      Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> keyboardUtilsProvider,
      Provider<FileLogger> loggerProvider,
      Provider<ProfileMapper> repositoryProvider) {
    // Each assert checks one provider only when Java assertions are enabled. With assertions off,
    // a null provider is stored and throws NullPointerException when injectMembers calls get on
    // it.
    assert journeyProvider != null;
    this.journeyProvider = journeyProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
    assert keyboardUtilsProvider != null;
    this.keyboardUtilsProvider = keyboardUtilsProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(FavouritesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four base-class fields are filled through static helpers because they belong to
    // BaseActivity. The two fields declared on FavouritesActivity are set directly below.
    BaseActivityMembersInjector.injectJourneyManager(instance, journeyProvider);
    BaseActivityMembersInjector.injectLocationManager(instance, locationProvider);
    BaseActivityMembersInjector.injectDialogState(instance, keyboardUtilsProvider);
    BaseActivityMembersInjector.injectEventLogger(instance, loggerProvider);
    instance.favouritesRepository = repositoryProvider.get();
    instance.keyboardUtils = keyboardUtilsProvider.get();
  }

  public static MembersInjector<FavouritesActivity> create(
      Provider<JourneyManager> journeyProvider,
      Provider<LocationManager> locationProvider,
      Provider<ViewUtils> keyboardUtilsProvider,
      Provider<FileLogger> loggerProvider,
      Provider<ProfileMapper> repositoryProvider) {
    // create is the only way to build this injector, since the constructor is private. Its
    // arguments must follow the constructor's order.
    return new FavouritesActivity_MembersInjector(journeyProvider, locationProvider, keyboardUtilsProvider, loggerProvider, repositoryProvider);
  }
}
