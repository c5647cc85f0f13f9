/*
 * Runnable that reports a finished firmware update in a dialog, connects the dialog's listener to
 * onFirmwareUpdated and lets the screen turn off again.
 */
package co.welvatra.home;

import android.view.WindowManager;

import co.welvatra.R;
import co.welvatra.utils.ConfirmDialog;

final class UpdateSuccessTask implements Runnable {

	private final HomeActivity activity;

	@Override
	public final void run() {
		ConfirmDialog dialog = ConfirmDialog.newEmptyDialog();
		dialog.setMessage(R.string.update_success_msg);
		dialog.titleResId = R.string.update_success_title;
		dialog.listener = activity::onFirmwareUpdated;
		activity.showDialog(dialog);

		// Clearing FLAG_KEEP_SCREEN_ON lets the display turn off again. This happens right after
		// the dialog is shown, not when it is closed.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	UpdateSuccessTask(HomeActivity activity) {
		this.activity = activity;
	}
}
