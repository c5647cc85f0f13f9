/*
 * Sets EditFavouriteDialog's keyboardUtils field from a Provider on every injectMembers call and
 * rejects a null target with NullPointerException. create is the only way to build the injector,
 * since the constructor is private.
 */
package co.welvatra.settings.favourites;

import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditFavouriteDialog_MembersInjector implements MembersInjector<EditFavouriteDialog> {
  private final Provider<ViewUtils> utilsProvider;

  private EditFavouriteDialog_MembersInjector(Provider<ViewUtils> utilsProvider) {
    // This assert checks the provider only when Java assertions are enabled.
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public void injectMembers(EditFavouriteDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.keyboardUtils = utilsProvider.get();
  }

  public static MembersInjector<EditFavouriteDialog> create(Provider<ViewUtils> utilsProvider) {
    return new EditFavouriteDialog_MembersInjector(utilsProvider);
  }
}
