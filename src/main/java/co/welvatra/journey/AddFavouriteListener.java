/*
 * Listens to the dialog that names a new favourite. Entered text becomes the name of a
 * FavouriteAddress built from the activity's destination, which is sent to the presenter behind a
 * progress indicator. Confirming without text, or cancelling, only hides the blur overlay.
 */
package co.welvatra.journey;

import android.view.View;

import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.utils.ConfirmDialog;

final class AddFavouriteListener implements ConfirmDialog.TextConfirmDialogListener {

    final JourneyAbstractActivity activity;

    @Override
    public final void onTextConfirmed(String text) {
        // The overlay stays visible here; onFavouriteAdded hides it when the presenter answers.
        activity.showProgress(true);
        activity.journeyPresenter.addFavourite(
                new FavouriteAddress(activity.toAddress, text));
    }

    @Override
    public final void onConfirmWithoutText() {
        activity.mIvJourneyBlurOverlay.setVisibility(View.GONE);
    }

    @Override
    public final void onCancel() {
        activity.mIvJourneyBlurOverlay.setVisibility(View.GONE);
    }

    AddFavouriteListener(JourneyAbstractActivity activity) {
        this.activity = activity;
    }
}
