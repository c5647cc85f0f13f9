/*
 * Holds a single ViewUtils provider and, on each injectMembers call, writes whatever it returns
 * into the dialog's viewUtils field; create is the only entry point because the constructor is
 * private.
 */
package co.welvatra.onboarding.calibrate;

import javax.inject.Provider;

import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

/**
 * Sets InsertPinDialog.viewUtils from utilsProvider. A null instance makes injectMembers throw
 * NullPointerException.
 */
public final class InsertPinDialog_MembersInjector implements MembersInjector<InsertPinDialog> {
  private final Provider<ViewUtils> utilsProvider;

  @Override
  public void injectMembers(InsertPinDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewUtils = utilsProvider.get();
  }

  /**
   * Without enabled assertions, a null provider shows up only as a failure in injectMembers.
   */
  private InsertPinDialog_MembersInjector(Provider<ViewUtils> utilsProvider) {
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  public static MembersInjector<InsertPinDialog> create(Provider<ViewUtils> utilsProvider) {
    return new InsertPinDialog_MembersInjector(utilsProvider);  }
}
