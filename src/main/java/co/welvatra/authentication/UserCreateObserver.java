/*
 * Continues a sign-in after a missing user has been saved. On success it shows the migration
 * message and runs MigrateUserTask on the saved user, and UserMigrateObserver finishes that step.
 * On failure it ends the flow by showing the error and logging it at level 4.
 */
package co.welvatra.authentication;

import co.welvatra.R;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.MigrateUserTask;
import co.welvatra.utils.FormatUtils;

import io.reactivex.observers.DisposableSingleObserver;

final class UserCreateObserver extends DisposableSingleObserver<UserModel> {
    final AuthPresenter presenter;
    final AuthContract.View view;

    UserCreateObserver(final AuthPresenter presenter, final AuthContract.View view) {
        super();
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onSuccess(final UserModel user) {
        // Progress stays on and only its message changes; the second argument is false, as in
        // UserFetchObserver.
        view.showProgressMessage(view.getFragmentActivity().getString(R.string.migrate_user_message),
                       false);
        // The migration goes into the presenter's disposables along with the other auth requests
        // and passes the presenter's journeyStore and the view's activity to the task.
        presenter.disposables.add(presenter.webService.execute(new MigrateUserTask(
                presenter.webService,
                user, presenter.journeyStore,
                view.getFragmentActivity())).subscribeOn(presenter.schedulers.io())
                                            .observeOn(presenter.schedulers.ui())
                                            .subscribeWith(new UserMigrateObserver(presenter, view)));
    }

    @Override
    public void onError(final Throwable e) {
        // Progress is hidden before the error is shown, and the error is logged after it is shown.
        view.showProgress(false);
        view.onError(FormatUtils.toWelvatraException(e));
        presenter.logger.logWithStack(
                "Error creating user " + e.getMessage(), 4);
    }
}
