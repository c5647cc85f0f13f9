/*
 * Sets the viewAnimations field of a NavigationBetterRoutesFragment from the single provider given
 * to create. The private constructor leaves create as the only way to build the injector. Each
 * injectMembers call invokes get() on that provider once.
 */
package co.welvatra.onboarding.navigation;

import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

public final class NavigationBetterRoutesFragmentInjector implements MembersInjector {
    /**
     * Being true, it disables the constructor's null check. A null provider is kept and fails at
     * the first get().
     */
    private static final boolean assertionsOff = true;
    private final javax.inject.Provider<ViewUtils> animatorProvider;

    @Override
    public final void injectMembers(Object instance) {
        NavigationBetterRoutesFragment fragment = (NavigationBetterRoutesFragment) instance;
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            fragment.viewAnimations = animatorProvider.get();
        }
    }

    private NavigationBetterRoutesFragmentInjector(javax.inject.Provider<ViewUtils> animatorProvider) {
        if (!assertionsOff && animatorProvider == null) {
            throw new AssertionError();
        }
        this.animatorProvider = animatorProvider;
    }

    public static MembersInjector<NavigationBetterRoutesFragment> create(javax.inject.Provider<ViewUtils> animatorProvider) {
        return new NavigationBetterRoutesFragmentInjector(animatorProvider);
    }
}
