/*
 * Runnable that asks for confirmation of a firmware update and, once confirmed, starts the update
 * for the firmware given at construction.
 */
package co.welvatra.home;

import co.welvatra.R;
import co.welvatra.logic.model.Firmware;
import co.welvatra.utils.ConfirmDialog;

final class UpdateConfirmTask implements Runnable {

	private final HomeActivity activity;
	private final Firmware firmware;

	@Override
	public final void run() {
		ConfirmDialog dialog = ConfirmDialog.newConfirmDialog();
		dialog.setCancelable(false);
		dialog.setMessage(R.string.update_confirm_msg);
		// The lambda captures this activity and firmware; startFirmwareUpdate runs only when the
		// dialog's listener fires.
		dialog.listener = () -> activity.startFirmwareUpdate(firmware);
		activity.showDialog(dialog);
	}

	UpdateConfirmTask(HomeActivity activity, Firmware firmware) {
		this.activity = activity;
		this.firmware = firmware;
	}
}
