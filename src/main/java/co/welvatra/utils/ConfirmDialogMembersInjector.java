/*
 * Injects the single ViewUtils dependency of a ConfirmDialog into its dialogState field; built by
 * create() and applied with injectMembers.
 */
package co.welvatra.utils;

@SuppressWarnings("Duplicates")
public final class ConfirmDialogMembersInjector implements dagger.MembersInjector<ConfirmDialog> {
    private static final boolean assertionsDisabled;

    static {
        // Set true, so the constructor never checks viewUtilsProvider for null.
        assertionsDisabled = true;
    }

    private final javax.inject.Provider<ViewUtils> viewUtilsProvider;

    private ConfirmDialogMembersInjector(javax.inject.Provider<ViewUtils> viewUtilsProvider) {
        if (!assertionsDisabled && viewUtilsProvider == null) {
            throw new AssertionError();
        }
        this.viewUtilsProvider = viewUtilsProvider;
    }

    @Override
    public final void injectMembers(ConfirmDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call takes a fresh value from the provider; a null instance fails before that.
        instance.dialogState = viewUtilsProvider.get();
    }

    public static dagger.MembersInjector<ConfirmDialog> create(javax.inject.Provider<ViewUtils> viewUtilsProvider) {
        return new ConfirmDialogMembersInjector(viewUtilsProvider);
    }
}
