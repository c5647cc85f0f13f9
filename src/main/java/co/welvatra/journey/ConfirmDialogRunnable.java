/*
 * When run, builds a favourite confirmation dialog titled with the activity's destination short
 * address, attaches an AddFavouriteListener bound to that activity and shows it.
 */
package co.welvatra.journey;

import co.welvatra.utils.ConfirmDialog;

final class ConfirmDialogRunnable implements Runnable {

    private final JourneyAbstractActivity activity;

    ConfirmDialogRunnable(JourneyAbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        // toAddress is read when run executes, not when this runnable is built, so it must be set
        // and non-null by then.
        final ConfirmDialog dialog = ConfirmDialog
            .newFavouriteDialog(activity.toAddress.addressShort);
        dialog.textListener = new AddFavouriteListener(activity);
        activity.showDialog(dialog);
    }
}
