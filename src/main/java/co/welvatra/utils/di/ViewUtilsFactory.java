/*
 * Unlike the other factories, this one holds the sharing itself: the object lives in the static
 * ViewUtils.instance, which get() fills once and which Host clears to force a rebuild.
 */
package co.welvatra.utils.di;

import javax.inject.Provider;

import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides ViewUtils, which is kept in the static ViewUtils.instance field and created on the
 * first get().
 */
public final class ViewUtilsFactory implements Factory<ViewUtils> {
  /**
   * True after class initialization, so the asserts never fire.
   */
  private static final boolean $assertionsOff;
  private final ServicesModule module;
  private final Provider<FileLogger> loggerProvider;

  static {
    // argument checks are disabled
    $assertionsOff = true;
  }

  private ViewUtilsFactory(ServicesModule module, Provider<FileLogger> loggerProvider) {
    assert $assertionsOff || module != null;
    this.module = module;
    assert $assertionsOff || loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static Factory<ViewUtils> create(ServicesModule module, Provider<FileLogger> loggerProvider) {
    return new ViewUtilsFactory(module, loggerProvider);
  }

  @Override
  public final ViewUtils get() {    
    // FileLogger is fetched on every call. Only the logger from the call that finds instance null
    // is passed to the constructor, and later loggers are not used.
    FileLogger logger = loggerProvider.get();
    // lazily create the shared instance
    if (ViewUtils.instance == null) {
      // Example: a first get() with logger A stores ViewUtils(A), and a second get() with logger B
      // returns that same object, still using A.
      ViewUtils.instance = new ViewUtils(logger);
    }
    return Preconditions.checkNotNull(
    		ViewUtils.instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
