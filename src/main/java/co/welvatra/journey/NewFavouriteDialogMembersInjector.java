package co.welvatra.journey;

import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the toaster field of a NewFavouriteDialog, calling the ViewUtils provider's get() once per
 * injection.
 */
public final class NewFavouriteDialogMembersInjector implements MembersInjector<NewFavouriteDialog> {
  private final Provider<ViewUtils> analyticsProvider;

  private NewFavouriteDialogMembersInjector(Provider<ViewUtils> analyticsProvider) {
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(NewFavouriteDialog instance) {
    // A null dialog fails here with NullPointerException, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.toaster = analyticsProvider.get();
  }

  public static MembersInjector<NewFavouriteDialog> create(
      Provider<ViewUtils> analyticsProvider) {
    return new NewFavouriteDialogMembersInjector(analyticsProvider);
  }
}
