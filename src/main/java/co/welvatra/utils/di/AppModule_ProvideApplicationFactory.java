/*
 * Supplies the Application held by an AppModule to the component, which wraps this factory in
 * DoubleCheck. get throws a NullPointerException carrying the given message if that field is null.
 */
package co.welvatra.utils.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
    private static final boolean $assertionsOff;
    private final AppModule module;

    static {
        $assertionsOff = true;
    }
    private AppModule_ProvideApplicationFactory(AppModule module) {
        // $assertionsOff is fixed to true, so this check is skipped.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public Application get() {
        return Preconditions.checkNotNull(
                module.application, "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(AppModule module) {
        return new AppModule_ProvideApplicationFactory(module);
    }
}
