package co.welvatra.journey;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import co.welvatra.R;

/**
 * Binds NewOfflineJourneyDialog: sets mEtFavouriteName and sends the cancel and OK clicks to
 * onCancelClick and onOkClick. The ids differ from the favourite dialog's, so each binding only
 * fits its own layout.
 */
public class NewOfflineJourneyDialog_ViewBinding implements Unbinder {
    private NewOfflineJourneyDialog target;

    private View cancelView;

    private View okView;

    public NewOfflineJourneyDialog_ViewBinding(final NewOfflineJourneyDialog target, View source) {
        this.target = target;

        View view;
        target.mEtFavouriteName = b.a(source, R.id.new_offline_journey__et_name, "field 'mEtFavouriteName'", EditText.class);
        view = b.a(source, R.id.new_offline_journey__btn_cancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onCancelClick();
            }
        });
        view = b.a(source, R.id.new_offline_journey__btn_ok, "method 'onOkClick'");
        okView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onOkClick();
            }
        });
    }
}
