/*
 * Adapts ProfileMapper.getInstance to Dagger's Factory. create keeps a FileLogger provider, and
 * each get() resolves it and returns the non-null result of getInstance.
 */
package co.welvatra.utils.di;

import javax.inject.Provider;

import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides ProfileMapper, which needs only FileLogger. CloudApiFactory takes this type as the third
 * dependency of CloudApi.
 */
public final class ProfileMapperFactory implements Factory<ProfileMapper> {
  /**
   * Always true, so the asserts never reject a null argument.
   */
  private static final boolean $assertionsOff;
  /**
   * Stored but never read by get().
   */
  private final ServicesModule module;
  private final Provider<FileLogger> loggerProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  private ProfileMapperFactory(ServicesModule module, Provider<FileLogger> loggerProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  /**
   * The private constructor makes this the only way to create one; null arguments are stored as
   * given.
   */
  public static Factory<ProfileMapper> create(ServicesModule module, Provider<FileLogger> loggerProvider) {
    return new ProfileMapperFactory(module, loggerProvider);
  }

  /**
   * The cast narrows checkNotNull's result to ProfileMapper, and a new FileLogger lookup happens
   * on every call.
   */
  @Override
  public final ProfileMapper get() {    
    // A null from getInstance throws NullPointerException with this message instead of reaching
    // the caller.
    return (ProfileMapper) Preconditions.checkNotNull(
    		ProfileMapper.getInstance(loggerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
