/*
 * Adapts FileLogger.getInstance to Dagger's Factory. create stores the module and an Application
 * provider, and each get() resolves the Application and returns getInstance's result, checked for
 * null. The other factories here build their chains on top of it.
 */
package co.welvatra.utils.di;

import android.app.Application;

import javax.inject.Provider;

import co.welvatra.utils.FileLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides FileLogger from the Application alone. Most other factories here take FileLogger, and
 * it has no dependency in this graph besides Application.
 */
public final class FileLoggerFactory implements Factory<FileLogger> {
  /**
   * Set to true in the static block below, so the constructor's asserts never test for null.
   */
  private static final boolean $assertionsOff;
  /**
   * Held, but not used by get().
   */
  private final ServicesModule module;
  private final Provider<Application> applicationProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  private FileLoggerFactory(ServicesModule module, Provider<Application> applicationProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static Factory<FileLogger> create(ServicesModule module, Provider<Application> applicationProvider) {
    return new FileLoggerFactory(module, applicationProvider);
  }

  @Override
  public final FileLogger get() {    
    // A null from getInstance throws NullPointerException with this message.
    return Preconditions.checkNotNull(
    		FileLogger.getInstance(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
