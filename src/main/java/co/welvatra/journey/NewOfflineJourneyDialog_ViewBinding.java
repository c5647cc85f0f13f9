/*
 * Created when NewOfflineJourneyDialog binds its view. The constructor fills the name field and
 * attaches the click listeners. unbind may run once; it clears the field and detaches the
 * listeners so the views no longer reach the dialog.
 */
package co.welvatra.journey;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

/**
 * Binds NewOfflineJourneyDialog: sets mEtJourneyName and sends the cancel and OK clicks to
 * onCancelClick and onOkClick. The ids differ from the favourite dialog's, so each binding only
 * fits its own layout.
 */
public class NewOfflineJourneyDialog_ViewBinding implements Unbinder {
    /**
     * Held only from binding until unbind; null marks the binding as cleared.
     */
    private NewOfflineJourneyDialog target;

    /**
     * The button views are kept so unbind can remove their listeners.
     */
    private View cancelView;

    private View okView;

    public NewOfflineJourneyDialog_ViewBinding(final NewOfflineJourneyDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if source lacks the id, and the quoted text names the field or method
        // in the message.
        target.mEtJourneyName = Utils.findRequiredViewAsType(source, R.id.new_offline_journey__et_name, "field 'mEtJourneyName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.new_offline_journey__btn_cancel, "method 'onCancelClick'");
        cancelView = view;
        // Debounced, so a quick double tap on cancel or OK reaches the dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_offline_journey__btn_ok, "method 'onOkClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onOkClick();
            }
        });
    }

    @Override
    public void unbind() {
        NewOfflineJourneyDialog target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtJourneyName = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
