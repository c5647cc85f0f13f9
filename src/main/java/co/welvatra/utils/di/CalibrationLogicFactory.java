/*
 * Adapts CalibrationLogic.getInstance to Dagger's Factory. create stores the module and the
 * AppPreferences and FileLogger providers, and get() pulls both and passes them on in that order.
 * Nothing is cached, so each get() repeats both lookups and whatever those providers resolve in
 * turn.
 */
package co.welvatra.utils.di;

import javax.inject.Provider;

import co.welvatra.logic.calibration.CalibrationLogic;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides CalibrationLogic from AppPreferences and FileLogger. JourneyManagerFactory takes the
 * result as its repository dependency.
 */
public final class CalibrationLogicFactory implements Factory<CalibrationLogic> {
  /**
   * Always true, so the constructor asserts never perform their null checks, and a null provider
   * fails first in get().
   */
  private static final boolean $assertionsOff;
  /**
   * Stored but never read by get().
   */
  private final ServicesModule module;
  private final Provider<AppPreferences> preferencesProvider;
  private final Provider<FileLogger> loggerProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  private CalibrationLogicFactory(ServicesModule module, Provider<AppPreferences> preferencesProvider, Provider<FileLogger> loggerProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Static entry point; the constructor is private and cannot be reached otherwise.
   */
  public static Factory<CalibrationLogic> create(ServicesModule module, Provider<AppPreferences> preferencesProvider, Provider<FileLogger> loggerProvider) {
    return new CalibrationLogicFactory(module, preferencesProvider, loggerProvider);
  }

  /**
   * The cast narrows the result of checkNotNull to CalibrationLogic for the return type.
   */
  @Override
  public final CalibrationLogic get() {    
    // AppPreferences is resolved before FileLogger because Java evaluates arguments left to right.
    // A null result throws NullPointerException.
    return (CalibrationLogic) Preconditions.checkNotNull(
    		CalibrationLogic.getInstance(preferencesProvider.get(), loggerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
