/*
 * Gives a NewOfflineJourneyDialog its toaster from a ViewUtils provider. The injector is built
 * only through create, because the constructor is private. Each injectMembers call reads the
 * provider once, and a null dialog throws NullPointerException first.
 */
package co.welvatra.journey;

import co.welvatra.utils.ViewUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewOfflineJourneyDialogMembersInjector implements MembersInjector<NewOfflineJourneyDialog> {
  private final Provider<ViewUtils> viewUtilsProvider;

  private NewOfflineJourneyDialogMembersInjector(Provider<ViewUtils> viewUtilsProvider) {
    assert viewUtilsProvider != null;
    this.viewUtilsProvider = viewUtilsProvider;
  }

  @Override
  public void injectMembers(NewOfflineJourneyDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.toaster = viewUtilsProvider.get();
  }

  public static MembersInjector<NewOfflineJourneyDialog> create(
      Provider<ViewUtils> viewUtilsProvider) {
    return new NewOfflineJourneyDialogMembersInjector(viewUtilsProvider);
  }
}
