/*
 * Connects a ParkBikeView to its layout. The constructor binds the title text and the two lock
 * images both as fields and as click targets. It binds the skip-parking text as a click target
 * only, and sends each click to the matching handler on the view. unbind may run once; it nulls
 * the three fields and removes all four listeners.
 */
package co.welvatra.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class ParkBikeView_ViewBinding implements Unbinder {
    private ParkBikeView target;

    private View titleView;

    private View lockTopView;

    private View lockBottomView;

    private View skipParkingView;

    public ParkBikeView_ViewBinding(final ParkBikeView target, View source) {
        this.target = target;

        View view;
        // The lookup throws if tv_park is missing, and castView throws if the view is not a
        // TextView; the quoted text names the field in either message.
        view = Utils.findRequiredView(source, R.id.tv_park, "field 'mImageTitle' and method 'onTitleClick'");
        target.mImageTitle = Utils.castView(view, R.id.tv_park, "field 'mImageTitle'", TextView.class);
        titleView = view;
        // Debounced, so a fast double tap calls each handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onTitleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_lock_top, "field 'mLockTop' and method 'onLockTopClick'");
        target.mLockTop = Utils.castView(view, R.id.iv_lock_top, "field 'mLockTop'", ImageView.class);
        lockTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onLockTopClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_lock_bottom, "field 'mLockBottom' and method 'onLockBottomClick'");
        target.mLockBottom = Utils.castView(view, R.id.iv_lock_bottom, "field 'mLockBottom'", ImageView.class);
        lockBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onLockBottomClick();
            }
        });
        // Skip parking has no field on the view, only its click handler.
        view = Utils.findRequiredView(source, R.id.tv_skip_parking, "method 'onSkipParkingClick'");
        skipParkingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onSkipParkingClick();
            }
        });
    }

    @Override
    public void unbind() {
        ParkBikeView target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageTitle = null;
        target.mLockTop = null;
        target.mLockBottom = null;

        // The listeners are cleared so the views no longer hold the target after unbinding.
        titleView.setOnClickListener(null);
        titleView = null;
        lockTopView.setOnClickListener(null);
        lockTopView = null;
        lockBottomView.setOnClickListener(null);
        lockBottomView = null;
        skipParkingView.setOnClickListener(null);
        skipParkingView = null;
    }
}
