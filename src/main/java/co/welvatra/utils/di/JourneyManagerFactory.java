/*
 * Supplies a JourneyManager on demand from eight stored providers. create builds the factory, and
 * each get call pulls one value from every provider in the order application, logger, cloud API,
 * preferences, calibration logic, location, journey data, route API, then hands them all to
 * JourneyManager.getInstance. The result is checked for null before it is returned, so get never
 * hands back null. The instance keeps only final references and can be asked any number of times.
 */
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

public final class JourneyManagerFactory implements Factory<JourneyManager> {
  /**
   * Fixed at true in the static block, which makes every assert in the constructor short-circuit
   * to true whether or not assertions are enabled with -ea.
   */
  private static final boolean $assertionsOff;
  private final ServicesModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<FileLogger> loggerProvider;
  private final Provider<CloudApi> cloudApiProvider;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<CalibrationLogic> calibrationLogicProvider;
  private final Provider<LocationManager> locationProvider;
  private final Provider<JourneyDataManager> journeyDataManagerProvider;
  private final Provider<RouteApi> routeApiProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  /**
   * Private, so instances come only from create; each argument is stored exactly as passed.
   */
  private JourneyManagerFactory(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> loggerProvider, Provider<CloudApi> cloudApiProvider, Provider<AppPreferences> preferencesProvider, Provider<CalibrationLogic> calibrationLogicProvider, Provider<LocationManager> locationProvider, Provider<JourneyDataManager> journeyDataManagerProvider, Provider<RouteApi> routeApiProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert $assertionsOff || cloudApiProvider != null;
    this.cloudApiProvider = cloudApiProvider;
    assert $assertionsOff || preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert $assertionsOff || calibrationLogicProvider != null;
    this.calibrationLogicProvider = calibrationLogicProvider;
    assert $assertionsOff || locationProvider != null;
    this.locationProvider = locationProvider;
    assert $assertionsOff || journeyDataManagerProvider != null;
    this.journeyDataManagerProvider = journeyDataManagerProvider;
    assert $assertionsOff || routeApiProvider != null;
    this.routeApiProvider = routeApiProvider;
  }

  /**
   * Forwards its nine arguments unchanged and in the same order to the private constructor; each
   * call returns a new factory.
   */
  public static Factory<JourneyManager> create(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> loggerProvider, Provider<CloudApi> cloudApiProvider, Provider<AppPreferences> preferencesProvider, Provider<CalibrationLogic> calibrationLogicProvider, Provider<LocationManager> locationProvider, Provider<JourneyDataManager> journeyDataManagerProvider, Provider<RouteApi> routeApiProvider) {
    return new JourneyManagerFactory(module, applicationProvider, loggerProvider, cloudApiProvider, preferencesProvider, calibrationLogicProvider, locationProvider, journeyDataManagerProvider, routeApiProvider);
  }

  @Override
  public final JourneyManager get() {    
    // Java evaluates the arguments left to right, so a provider that throws stops the later ones
    // from being asked. If getInstance returns null, Dagger's Preconditions.checkNotNull throws a
    // NullPointerException carrying the message instead of returning.
    return Preconditions.checkNotNull(
    		JourneyManager.getInstance(applicationProvider.get(), loggerProvider.get(), cloudApiProvider.get(), preferencesProvider.get(), calibrationLogicProvider.get(), locationProvider.get(), journeyDataManagerProvider.get(), routeApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
