/*
 * Ends a sign-in after MigrateUserTask has run. The migrated user's device is saved on the journey
 * manager before progress is hidden and the user is delivered; failures are shown and logged at
 * level 4.
 */
package co.welvatra.authentication;

import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.FormatUtils;

import io.reactivex.observers.DisposableSingleObserver;

final class UserMigrateObserver extends DisposableSingleObserver<UserModel> {
    final AuthPresenter presenter;
    final AuthContract.View view;

    UserMigrateObserver(final AuthPresenter presenter, final AuthContract.View view) {
        super();
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onSuccess(final UserModel user) {
        // Saving the device first matches the already-migrated branch of UserFetchObserver, so
        // both sign-in paths leave the same device state.
        presenter.journeyManager.saveDevice(user.device);
        view.showProgress(false);
        view.onUserLoaded(user);
    }

    @Override
    public void onError(final Throwable e) {
        view.showProgress(false);
        view.onError(FormatUtils.toWelvatraException(e));
        presenter.logger.logWithStack("Error migrating user " + e.getMessage(), 4);
    }
}
