package co.welvatra.journey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import co.welvatra.R;

/**
 * Binds only the OK button click to onOkClick. ThiefAlertView has no bound fields.
 */
public class ThiefAlertView_ViewBinding implements Unbinder {
    private ThiefAlertView target;

    private View okView;

    public ThiefAlertView_ViewBinding(final ThiefAlertView target, View source) {
        this.target = target;

        View view;
        view = b.a(source, R.id.thief_alert__btn_ok, "method 'onOkClick'");
        okView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onOkClick();
            }
        });
    }
}
