/*
 * Finds the five help buttons in the inflated layout and gives each a debounced click listener
 * that calls the matching HelpFragment method. The view references are kept so unbind can remove
 * the listeners. unbind may run once; it clears the fragment reference first, so a second call
 * throws.
 */
package co.welvatra.settings.preferences.help;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class HelpFragment_ViewBinding implements Unbinder {

	private co.welvatra.settings.preferences.help.HelpFragment target;
	private View mMountButton;
	private View mCalibrateButton;
	private View mNavigationButton;
	private View mAdvancedButton;
	private View mContactUsButton;

	public HelpFragment_ViewBinding(final co.welvatra.settings.preferences.help.HelpFragment target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the layout lacks this id, and the quoted text names the
		// method in that error.
		view = Utils.findRequiredView(source, R.id.help__btn_mount, "method 'onMountClick'");
		mMountButton = view;
		// DebouncingOnClickListener drops clicks that arrive before the main thread runs the
		// re-enable message it posts after a click, and this gate is shared by all such listeners.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View p0) {
				target.onMountClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.help__btn_calibrate, "method 'onCalibrateClick'");
		mCalibrateButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View p0) {
				target.onCalibrateClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.help__btn_navigation, "method 'onNavigationClick'");
		mNavigationButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View p0) {
				target.onNavigationClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.help__btn_advanced, "method 'onAdvancedClick'");
		mAdvancedButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View p0) {
				target.onAdvancedClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.help__btn_contact_us, "method 'onContactUsClick'");
		mContactUsButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public final void doClick(View p0) {
				target.onContactUsClick();
			}
		});
	}

	@Override
	public void unbind() {
		co.welvatra.settings.preferences.help.HelpFragment target = this.target;
		// Nulling target before anything else makes any later call fail here instead of touching
		// cleared fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Removing each listener drops the anonymous classes' hold on the fragment, since they
		// capture target.
		mMountButton.setOnClickListener(null);
		mMountButton = null;
		mCalibrateButton.setOnClickListener(null);
		mCalibrateButton = null;
		mNavigationButton.setOnClickListener(null);
		mNavigationButton = null;
		mAdvancedButton.setOnClickListener(null);
		mAdvancedButton = null;
		mContactUsButton.setOnClickListener(null);
		mContactUsButton = null;
	}

}
