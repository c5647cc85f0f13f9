/*
 * Routes taps on the thief alert OK button to ThiefAlertView.onOkClick through a debounced
 * listener. unbind removes the listener once and throws if called again.
 */
package co.welvatra.journey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class ThiefAlertView_ViewBinding implements Unbinder {
    private ThiefAlertView target;

    private View okView;

    public ThiefAlertView_ViewBinding(final ThiefAlertView target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks thief_alert__btn_ok, naming onOkClick in the message.
        view = Utils.findRequiredView(source, R.id.thief_alert__btn_ok, "method 'onOkClick'");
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
        ThiefAlertView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // There is only a listener to clear, since this binding sets no fields.
        okView.setOnClickListener(null);
        okView = null;
    }
}
