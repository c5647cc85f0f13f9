/*
 * Binds the back-arrow image into the activity's mBtnBack and routes its clicks through a
 * debouncing listener to onBackArrowClick; unbind clears the field and the listener so the
 * activity stops referencing the view.
 */
package co.welvatra.onboarding.calibrate;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class CalibrateActivity_ViewBinding implements Unbinder {
    private CalibrateActivity target;

    private View backArrowView;

    public CalibrateActivity_ViewBinding(final CalibrateActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequiredView throws, using the description text, when the layout
        // lacks this id.
        view = Utils.findRequiredView(source, R.id.iv_back_arrow, "field 'mBtnBack' and method 'onBackArrowClick'");
        target.mBtnBack = Utils.castView(view, R.id.iv_back_arrow, "field 'mBtnBack'", ImageView.class);
        backArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onBackArrowClick();
            }
        });
    }

    @Override
    public void unbind() {
        CalibrateActivity target = this.target;
        // A second unbind throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnBack = null;

        backArrowView.setOnClickListener(null);
        backArrowView = null;
    }

}
