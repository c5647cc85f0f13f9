/*
 * Adapts CloudApi.getInstance to Dagger's Factory. create captures three providers, and get()
 * resolves AppPreferences, FileLogger and ProfileMapper and passes them on unchanged. When
 * ProfileMapperFactory sits behind profileMapperProvider, one get() asks for a FileLogger more
 * than once: directly, and again inside ProfileMapper.
 */
package co.welvatra.utils.di;

import javax.inject.Provider;

import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides CloudApi from AppPreferences, FileLogger and ProfileMapper. Each get() call asks all
 * three providers again.
 */
public final class CloudApiFactory implements Factory<CloudApi> {
  /**
   * Always true, so every assert below short-circuits and a null argument is stored unchecked. A
   * null provider only fails when get() calls it.
   */
  private static final boolean $assertionsOff;
  /**
   * Stored but never read.
   */
  private final ServicesModule module;
  /**
   * Supplies AppPreferences, the first argument of CloudApi.getInstance.
   */
  private final Provider<AppPreferences> utilsProvider;
  private final Provider<FileLogger> loggerProvider;
  /**
   * Its value is the third argument, and it is fetched again on every get(); nothing from an
   * earlier call is reused.
   */
  private final Provider<ProfileMapper> profileMapperProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  private CloudApiFactory(ServicesModule module, Provider<AppPreferences> utilsProvider, Provider<FileLogger> loggerProvider, Provider<ProfileMapper> profileMapperProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert $assertionsOff || profileMapperProvider != null;
    this.profileMapperProvider = profileMapperProvider;
  }

  /**
   * Arguments pass straight through in constructor order; the distinct Provider types make a
   * swapped call fail to compile.
   */
  public static Factory<CloudApi> create(ServicesModule module, Provider<AppPreferences> utilsProvider, Provider<FileLogger> loggerProvider, Provider<ProfileMapper> profileMapperProvider) {
    return new CloudApiFactory(module, utilsProvider, loggerProvider, profileMapperProvider);
  }

  @Override
  public final CloudApi get() {    
    // Arguments are evaluated left to right, so AppPreferences is fetched before FileLogger and
    // ProfileMapper. A null from getInstance becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
    		CloudApi.getInstance(utilsProvider.get(), loggerProvider.get(), profileMapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
