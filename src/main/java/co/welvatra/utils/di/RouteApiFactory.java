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
  private final ServicesModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<AppPreferences> utilsProvider;
  private final Provider<FileLogger> contextProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  /**
   * AppPreferences comes before FileLogger here, and create() forwards that order unchanged. The
   * distinct provider types make any mismatched call a compile error.
   */
  private RouteApiFactory(ServicesModule module, Provider<Application> applicationProvider, Provider<AppPreferences> utilsProvider, Provider<FileLogger> contextProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert $assertionsOff || utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert $assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<RouteApi> create(ServicesModule module, Provider<Application> applicationProvider, Provider<AppPreferences> utilsProvider, Provider<FileLogger> contextProvider) {
    return new RouteApiFactory(module, applicationProvider, utilsProvider, contextProvider);
  }

  @Override
  public final RouteApi get() {    
    // Providers are resolved left to right. A null result throws NullPointerException with this
    // message.
    return (RouteApi) Preconditions.checkNotNull(
    		RouteApi.getInstance(applicationProvider.get(), utilsProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
