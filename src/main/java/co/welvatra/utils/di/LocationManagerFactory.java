/*
 * Supplies a LocationManager by pulling the application and logger from their providers on each
 * get call and passing both to LocationManager.getInstance, once create has built the factory.
 */
package co.welvatra.utils.di;

import android.app.Application;

import javax.inject.Provider;

import co.welvatra.logic.location.LocationManager;
import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationManagerFactory implements Factory<LocationManager> {
  private static final boolean $assertionsOff;
  private final ServicesModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<FileLogger> loggerProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  /**
   * Reachable only through create; with $assertionsOff true, the asserts accept any argument.
   */
  private LocationManagerFactory(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> loggerProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static Factory<LocationManager> create(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> loggerProvider) {
    return new LocationManagerFactory(module, applicationProvider, loggerProvider);
  }

  @Override
  public final LocationManager get() {    
    // The application provider is asked before the logger. A null from getInstance makes
    // checkNotNull throw a NullPointerException with the message rather than return null.
    return Preconditions.checkNotNull(
    		LocationManager.getInstance(applicationProvider.get(), loggerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
