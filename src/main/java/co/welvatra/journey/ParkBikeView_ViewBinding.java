package co.welvatra.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import co.welvatra.R;

/**
 * Binds ParkBikeView. The title and both lock views are stored in fields and are also clickable.
 * The skip-parking label only gets a click handler.
 */
public class ParkBikeView_ViewBinding implements Unbinder {
    private ParkBikeView target;

    private View titleView;

    private View lockTopView;

    private View lockBottomView;

    private View skipParkingView;

    public ParkBikeView_ViewBinding(final ParkBikeView target, View source) {
        this.target = target;

        View view;
        // The same looked-up view serves both the mImageTitle field and the onTitleClick listener,
        // so one id carries both roles.
        view = b.a(source, R.id.tv_park, "field 'mImageTitle' and method 'onTitleClick'");
        target.mImageTitle = b.b(view, R.id.tv_park, "field 'mImageTitle'", TextView.class);
        titleView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onTitleClick();
            }
        });
        view = b.a(source, R.id.iv_lock_top, "field 'mLockTop' and method 'onLockTopClick'");
        target.mLockTop = b.b(view, R.id.iv_lock_top, "field 'mLockTop'", ImageView.class);
        lockTopView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onLockTopClick();
            }
        });
        view = b.a(source, R.id.iv_lock_bottom, "field 'mLockBottom' and method 'onLockBottomClick'");
        target.mLockBottom = b.b(view, R.id.iv_lock_bottom, "field 'mLockBottom'", ImageView.class);
        lockBottomView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onLockBottomClick();
            }
        });
        // No field refers to the skip-parking view. It is reachable only through its click
        // handler.
        view = b.a(source, R.id.tv_skip_parking, "method 'onSkipParkingClick'");
        skipParkingView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public final void a() {
                target.onSkipParkingClick();
            }
        });
    }
}
