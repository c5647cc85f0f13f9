package co.welvatra.journey;

import co.welvatra.R;

/**
 * Shows the favourite tutorial dialog and forwards its "don't show again" result to onFavouriteTutorialResult.
 */
final class TutorialDialogRunnable implements Runnable {

    private final JourneyAbstractActivity activity;

    TutorialDialogRunnable(JourneyAbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final JourneyTutorialDialog dialog = JourneyTutorialDialog.newInstance();
        dialog.layoutRes = R.layout.dialog_tutorial_favourite;
        dialog.resultListener = activity::onFavouriteTutorialResult;
        activity.showDialog(dialog);
    }
}
