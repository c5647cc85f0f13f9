/*
 * Sets ManageDevicesFragment.logger from a FileLogger provider. create builds the injector around
 * one provider, and injectMembers asks that provider for a logger each time it runs. A null
 * fragment throws NullPointerException, while the null-provider check is an assert and runs only
 * with assertions enabled.
 */
package co.welvatra.settings.preferences.managedevice;

import co.welvatra.utils.FileLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageDevicesFragment_MembersInjector
  implements MembersInjector<ManageDevicesFragment> {

  private final Provider<FileLogger> loggerProvider;

  @Override
  public void injectMembers(ManageDevicesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = loggerProvider.get();
  }

  private ManageDevicesFragment_MembersInjector(Provider<FileLogger> loggerProvider) {
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<ManageDevicesFragment> create(
      Provider<FileLogger> loggerProvider) {
    return new ManageDevicesFragment_MembersInjector(loggerProvider);
  }
}
