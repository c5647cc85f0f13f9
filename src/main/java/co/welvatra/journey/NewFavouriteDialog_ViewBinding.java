/*
 * Connects a NewFavouriteDialog to its layout. The constructor looks up the name field and the
 * cancel and OK buttons in source and routes button clicks to the dialog's handlers; unbind undoes
 * this, once.
 */
package co.welvatra.journey;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NewFavouriteDialog_ViewBinding implements Unbinder {
    private NewFavouriteDialog target;

    private View cancelView;

    private View okView;

    public NewFavouriteDialog_ViewBinding(final NewFavouriteDialog target, View source) {
        this.target = target;

        View view;
        // Both lookups throw if the id is missing from source, and the quoted text names the field
        // or method in the message.
        target.mEtFavouriteName = Utils.findRequiredViewAsType(source, R.id.new_favourite__et_name, "field 'mEtFavouriteName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.new_favourite__btn_cancel, "method 'onCancelClick'");
        cancelView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the first is handled,
        // so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_favourite__btn_ok, "method 'onOkClick'");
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
        NewFavouriteDialog target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtFavouriteName = null;

        // The listeners are removed so the buttons no longer hold the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
