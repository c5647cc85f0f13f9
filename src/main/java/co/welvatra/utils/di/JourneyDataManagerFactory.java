/*
 * Adapts JourneyDataManager.getInstance to Dagger's Factory. create stores four providers; each
 * get() resolves them and passes the values on, rejecting a null result. No value is cached here,
 * so every get() repeats the full resolution of whatever sits behind each provider.
 */
package co.welvatra.utils.di;

import android.app.Application;

import javax.inject.Provider;

import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides JourneyDataManager from Application, FileLogger, AppPreferences and CloudApi.
 * JourneyManagerFactory takes the result, so building a JourneyManager also resolves this whole
 * chain, including the providers behind CloudApi.
 */
public final class JourneyDataManagerFactory implements Factory<JourneyDataManager> {
  /**
   * Always true, so the asserts below never stop a null provider from being stored.
   */
  private static final boolean $assertionsOff;
  /**
   * Stored but not used by get().
   */
  private final ServicesModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<FileLogger> loggerProvider;
  private final Provider<AppPreferences> preferencesProvider;
  /**
   * Resolved last; with CloudApiFactory behind it, this one call resolves AppPreferences,
   * FileLogger and ProfileMapper once more.
   */
  private final Provider<CloudApi> cloudApiProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  private JourneyDataManagerFactory(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> loggerProvider, Provider<AppPreferences> preferencesProvider, Provider<CloudApi> cloudApiProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert $assertionsOff || preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert $assertionsOff || cloudApiProvider != null;
    this.cloudApiProvider = cloudApiProvider;
  }

  public static Factory<JourneyDataManager> create(ServicesModule module, Provider<Application> applicationProvider, Provider<FileLogger> loggerProvider, Provider<AppPreferences> preferencesProvider, Provider<CloudApi> cloudApiProvider) {
    return new JourneyDataManagerFactory(module, applicationProvider, loggerProvider, preferencesProvider, cloudApiProvider);
  }

  /**
   * If each provider is the matching factory here, one get() asks FileLoggerFactory five times:
   * once directly, once inside AppPreferencesFactory, and three times inside CloudApiFactory (its
   * own logger, its AppPreferences and its ProfileMapper).
   */
  @Override
  public final JourneyDataManager get() {    
    // The four providers are called in argument order, left to right, before getInstance runs. A
    // null result throws NullPointerException with this message.
    return (JourneyDataManager) Preconditions.checkNotNull(
    		JourneyDataManager.getInstance(applicationProvider.get(), loggerProvider.get(), preferencesProvider.get(), cloudApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
