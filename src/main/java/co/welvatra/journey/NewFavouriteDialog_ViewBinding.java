package co.welvatra.journey;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import co.welvatra.R;

/**
 * Binds NewFavouriteDialog: sets mEtFavouriteName from the source view and sends cancel and OK
 * button clicks to onCancelClick and onOkClick on the target.
 */
public class NewFavouriteDialog_ViewBinding implements Unbinder {
    private NewFavouriteDialog target;

    private View cancelView;

    private View okView;

    public NewFavouriteDialog_ViewBinding(final NewFavouriteDialog target, View source) {
        this.target = target;

        View view;
        target.mEtFavouriteName = b.a(source, R.id.new_favourite__et_name, "field 'mEtFavouriteName'", EditText.class);
        // cancelView and okView keep the buttons whose click listeners this binding set.
        view = b.a(source, R.id.new_favourite__btn_cancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onCancelClick();
            }
        });
        view = b.a(source, R.id.new_favourite__btn_ok, "method 'onOkClick'");
        okView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onOkClick();
            }
        });
    }
}
