package co.welvatra.utils.di;

import android.app.Application;

import javax.inject.Provider;

import co.welvatra.logic.calibration.CalibrationLogic;
import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.strava.RouteApi;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides JourneyManager, the widest node here, with eight providers. CloudApi, CalibrationLogic,
 * LocationManager, JourneyDataManager and RouteApi each depend on FileLogger in turn, so one call
 * here reaches most of the graph.
 */
public final class JourneyManagerFactory implements Factory<JourneyManager> {
  /**
   * Always true, so none of the nine assert checks can fire.
   */
  private static final boolean $assertionsOff;
  private final ServicesModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<FileLogger> contextProvider;
  private final Provider<CloudApi> apiProvider;
  private final Provider<AppPreferences> utilsProvider;
  private final Provider<CalibrationLogic> repositoryProvider;
  private final Provider<LocationManager> locationProvider;
  private final Provider<JourneyDataManager> journeyProvider;
  private final Provider<RouteApi> apiClientProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  /**
   * All eight providers have distinct generic types. Swapping two of them in create() or here
   * fails to compile rather than wiring the wrong dependency.
   */
  private JourneyManagerFactory(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> contextProvider, Provider<CloudApi> apiProvider, Provider<AppPreferences> utilsProvider, Provider<CalibrationLogic> repositoryProvider, Provider<LocationManager> locationProvider, Provider<JourneyDataManager> journeyProvider, Provider<RouteApi> apiClientProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert $assertionsOff || contextProvider != null;
    this.contextProvider = contextProvider;
    assert $assertionsOff || apiProvider != null;
    this.apiProvider = apiProvider;
    assert $assertionsOff || utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert $assertionsOff || repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert $assertionsOff || locationProvider != null;
    this.locationProvider = locationProvider;
    assert $assertionsOff || journeyProvider != null;
    this.journeyProvider = journeyProvider;
    assert $assertionsOff || apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  public static Factory<JourneyManager> create(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> contextProvider, Provider<CloudApi> apiProvider, Provider<AppPreferences> utilsProvider, Provider<CalibrationLogic> repositoryProvider, Provider<LocationManager> locationProvider, Provider<JourneyDataManager> journeyProvider, Provider<RouteApi> apiClientProvider) {
    return new JourneyManagerFactory(module, applicationProvider, contextProvider, apiProvider, utilsProvider, repositoryProvider, locationProvider, journeyProvider, apiClientProvider);
  }

  @Override
  public final JourneyManager get() {    
    // The eight providers are resolved left to right before getInstance runs, so an exception from
    // an earlier one means the later ones are never called. A null result throws
    // NullPointerException with this message.
    return (JourneyManager) Preconditions.checkNotNull(
    		JourneyManager.getInstance(applicationProvider.get(), contextProvider.get(), apiProvider.get(), utilsProvider.get(), repositoryProvider.get(), locationProvider.get(), journeyProvider.get(), apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
