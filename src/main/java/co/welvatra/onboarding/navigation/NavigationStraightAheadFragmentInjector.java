/*
 * Fills the viewAnimations and imageLoader fields of a NavigationStraightAheadFragment from two
 * providers given to create. The constructor is private, so create is the only public way to build
 * the injector. Each injectMembers call calls get() once on each provider and writes the results
 * straight to the fields.
 */
package co.welvatra.onboarding.navigation;

import co.welvatra.utils.ImageLoader;
import co.welvatra.utils.ViewUtils;
import dagger.MembersInjector;

public final class NavigationStraightAheadFragmentInjector implements MembersInjector {
    /**
     * Fixed at true, so the constructor keeps whatever it is given, null included. A null provider
     * fails only when get() is called.
     */
    private static final boolean assertionsOff = true;
    private final javax.inject.Provider<ViewUtils> animatorProvider;
    private final javax.inject.Provider<ImageLoader> imageLoaderProvider;

    @Override
    public final void injectMembers(Object instance) {
        // The cast lets null reach the check below. An object of another type throws
        // ClassCastException here.
        NavigationStraightAheadFragment fragment = (NavigationStraightAheadFragment) instance;
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            fragment.viewAnimations = animatorProvider.get();
            fragment.imageLoader = imageLoaderProvider.get();
        }
    }

    private NavigationStraightAheadFragmentInjector(javax.inject.Provider<ViewUtils> animatorProvider, javax.inject.Provider<ImageLoader> imageLoaderProvider) {
        if (!assertionsOff && animatorProvider == null) {
            throw new AssertionError();
        }
        this.animatorProvider = animatorProvider;
        if (!assertionsOff && imageLoaderProvider == null) {
            throw new AssertionError();
        }
        this.imageLoaderProvider = imageLoaderProvider;
    }

    public static MembersInjector<NavigationStraightAheadFragment> create(javax.inject.Provider<ViewUtils> animatorProvider, javax.inject.Provider<ImageLoader> imageLoaderProvider) {
        return new NavigationStraightAheadFragmentInjector(animatorProvider, imageLoaderProvider);
    }
}
