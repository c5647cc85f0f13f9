/*
 * This injector is built only through create, because its constructor is private. It keeps one
 * ViewUtils provider and asks it for a value on every injectMembers call, so injecting the same
 * fragment twice fetches twice.
 */
package co.welvatra.onboarding.calibrate;

import javax.inject.Provider;

import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

/**
 * Sets ConnectDeviceFragment.viewUtils from utilsProvider. A null instance makes injectMembers
 * throw NullPointerException.
 */
public final class ConnectDeviceFragment_MembersInjector implements MembersInjector<ConnectDeviceFragment> {
  private final Provider<ViewUtils> utilsProvider;

  @Override
  public void injectMembers(ConnectDeviceFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewUtils = utilsProvider.get();
  }

  /**
   * Null is caught only with assertions enabled.
   */
  private ConnectDeviceFragment_MembersInjector(Provider<ViewUtils> utilsProvider) {
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
  }

  public static MembersInjector<ConnectDeviceFragment> create(Provider<ViewUtils> utilsProvider) {
    return new ConnectDeviceFragment_MembersInjector(utilsProvider);  }
}
