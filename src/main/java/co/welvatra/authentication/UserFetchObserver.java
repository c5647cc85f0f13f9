package co.welvatra.authentication;

import co.welvatra.R;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.MigrateUserTask;
import co.welvatra.utils.FormatUtils;
import co.welvatra.utils.WelvatraException;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * Handles the fetched user after a sign-in. A migrated user finishes login at once; otherwise a
 * migration runs and UserMigrateObserver finishes it.
 */
final class UserFetchObserver extends DisposableSingleObserver<UserModel> {
    final AuthPresenter presenter;
    final UserModel userModel;
    final AuthContract.View view;

    UserFetchObserver(
            final AuthPresenter presenter, final UserModel userModel, final AuthContract.View view
    ) {
        super();
        this.presenter = presenter;
        this.userModel = userModel;
        this.view = view;
    }

    @Override
    public void onSuccess(final UserModel user) {
        // The provider chosen at sign-in is copied onto the fetched user before either branch uses
        // it.
        user.authProvider = userModel.authProvider;
        if (user.migrated) {
            presenter.journeyManager.saveDevice(user.device);
            view.showProgress(false);
            view.onUserLoaded(user);
        } else {
            // Progress is left on while the migration runs. The message goes through
            // showProgressMessage with false.
            view.showProgressMessage(view.getFragmentActivity()
                                .getString(R.string.migrate_user_message), false);
            presenter.disposables.add(presenter.webService.execute(new MigrateUserTask(
                    presenter.webService,
                    user, presenter.journeyStore, view.getFragmentActivity()))
                .subscribeOn(presenter.schedulers.io())
                .observeOn(presenter.schedulers.ui())
                .subscribeWith(new UserMigrateObserver(presenter, view)));
        }
    }

    @Override
    public void onError(final Throwable e) {
        // a missing user gets created before it is migrated
        if (e instanceof WelvatraException && ((WelvatraException)e).code == 5) {
            // The sign-in model, not a fetched one, is saved, and UserCreateObserver then migrates
            // it.
            presenter.disposables.add(presenter.webService.saveUser(userModel)
                                      .subscribeOn(presenter.schedulers.io())
                                      .observeOn(presenter.schedulers.ui())
                                      .subscribeWith(new UserCreateObserver(presenter, view)));
        } else {
            view.showProgress(false);
            view.onError(FormatUtils.toWelvatraException(e));
            presenter.logger.logWithStack(
                    "Error fetching user " + e.getMessage(), 4);
        }
    }
}
