package co.welvatra.onboarding.navigation;

final class CallbackRunnable implements Runnable {
	private final NavigationActivity activity;

	CallbackRunnable(NavigationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reads currentFragment only when run, so whatever is pending then is invoked, and a null one
	 * throws.
	 */
	@Override
	public final void run() {
		((Action) activity.currentFragment).invoke();
	}
}
