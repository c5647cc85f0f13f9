/*
 * Adapts AppPreferences.getInstance to Dagger's Factory. create captures the module and two
 * providers, and every get() resolves the Application, then the FileLogger, and passes both on.
 * The factory caches nothing, so any sharing of one AppPreferences across calls comes from
 * getInstance.
 */
package co.welvatra.utils.di;

import android.app.Application;

import javax.inject.Provider;

import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides AppPreferences from Application and FileLogger. CloudApi, CalibrationLogic,
 * JourneyDataManager, JourneyManager and RouteApi all take it, so it cannot depend on any of them
 * without forming a cycle.
 */
public final class AppPreferencesFactory implements Factory<AppPreferences> {
  /**
   * Always true, so null arguments pass the asserts.
   */
  private static final boolean $assertionsOff;
  /**
   * Kept but never read by get(), which calls getInstance directly instead of going through the
   * module.
   */
  private final ServicesModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<FileLogger> loggerProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  private AppPreferencesFactory(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> loggerProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  /**
   * The only way to build one, since the constructor is private; the arguments are stored as
   * given.
   */
  public static Factory<AppPreferences> create(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> loggerProvider) {
    return new AppPreferencesFactory(module, applicationProvider, loggerProvider);
  }

  @Override
  public final AppPreferences get() {    
    // A null from getInstance throws NullPointerException with this message.
    return Preconditions.checkNotNull(
    		AppPreferences.getInstance(applicationProvider.get(), loggerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
