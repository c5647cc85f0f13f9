/*
 * Adapts RouteApi.getInstance to Dagger's Factory. create stores the module and three providers;
 * each get() resolves Application, AppPreferences and FileLogger in that order and returns
 * getInstance's result, or throws if it is null. Nothing is cached here, so repeated get() calls
 * repeat every lookup.
 */
package co.welvatra.utils.di;

import android.app.Application;

import javax.inject.Provider;

import co.welvatra.logic.web.strava.RouteApi;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides RouteApi from Application, AppPreferences and FileLogger. JourneyManagerFactory takes
 * it as its last dependency.
 */
public final class RouteApiFactory implements Factory<RouteApi> {
  /**
   * Always true, so each assert has no effect.
   */
  private static final boolean $assertionsOff;
  /**
   * Kept but not read.
   */
  private final ServicesModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<FileLogger> loggerProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  /**
   * AppPreferences comes before FileLogger here, and create() forwards that order unchanged. The
   * distinct provider types make any mismatched call a compile error.
   */
  private RouteApiFactory(ServicesModule module, Provider<Application> applicationProvider, Provider<AppPreferences> preferencesProvider, Provider<FileLogger> loggerProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert $assertionsOff || preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Passes its arguments on by position; a null provider is accepted here and fails only when
   * get() calls it.
   */
  public static Factory<RouteApi> create(ServicesModule module, Provider<Application> applicationProvider, Provider<AppPreferences> preferencesProvider, Provider<FileLogger> loggerProvider) {
    return new RouteApiFactory(module, applicationProvider, preferencesProvider, loggerProvider);
  }

  /**
   * If the providers are the factories here, one get() asks for the Application and the FileLogger
   * twice each: once inside AppPreferencesFactory and once directly.
   */
  @Override
  public final RouteApi get() {    
    // Providers are resolved left to right. A null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
    		RouteApi.getInstance(applicationProvider.get(), preferencesProvider.get(), loggerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
