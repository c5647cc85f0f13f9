/*
 * Runnable that HomeActivity runs on the UI thread to clear the keep-screen-on window flag, which
 * is set when a firmware update starts.
 */
package co.welvatra.home;

import android.view.WindowManager;

final class ClearKeepScreenOnTask implements Runnable {

	private final HomeActivity activity;

	@Override
	public final void run() {
		// Lets the screen turn off again once it no longer needs to stay on.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	ClearKeepScreenOnTask(HomeActivity activity) {
		this.activity = activity;
	}
}
