/*
 * Ends a registration once the user is saved. On success it hides progress and hands the saved
 * user to the view; on error it hides progress and reports the converted error.
 */
package co.welvatra.authentication;

import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.FormatUtils;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Finishes the registration paths after saveUser. Unlike the migration chain, it sets no device on
 * journeyManager.
 */
final class LoginObserver extends DisposableSingleObserver<UserModel> {
    final AuthPresenter presenter;
    final AuthContract.View view;

    LoginObserver(final AuthPresenter presenter, final AuthContract.View view) {
        super();
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onSuccess(final UserModel user) {
        view.showProgress(false);
        view.onUserLoaded(user);
    }

    @Override
    public void onError(final Throwable e) {
        view.showProgress(false);
        // A null error only clears progress, and nothing is reported.
        if (e != null) {
            view.onError(FormatUtils.toWelvatraException(e));
        }
    }
}
