/*
 * Runnable that shows a non-cancelable update prompt whose confirm action calls the activity's
 * openStore.
 */
package co.welvatra.home;

import co.welvatra.R;
import co.welvatra.utils.ConfirmDialog;

final class UpdatePromptTask implements Runnable {

	private final HomeActivity activity;

	@Override
	public final void run() {
		ConfirmDialog dialog = ConfirmDialog.newConfirmDialog();
		dialog.setCancelable(false);
		dialog.titleResId = R.string.update_prompt_title;
		dialog.setMessage(R.string.update_prompt_message);
		// The method reference is bound to this activity now; openStore runs only when the
		// listener fires.
		dialog.listener = activity::openStore;
		activity.showDialog(dialog);
	}

	UpdatePromptTask(HomeActivity activity) {
		this.activity = activity;
	}
}
