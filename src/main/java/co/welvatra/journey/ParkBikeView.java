/*
 * Custom view holding the lock graphic. init inflates and binds the layout, hands touches on the
 * top part to ParkBikeTouchListener, and resets to unparked. A tap on the title or either lock
 * part animates the handle down, and LockAnimationListener then reports parking; skip reports at
 * once. The dragging flag guards both paths, so a second tap during the animation does nothing.
 */
package co.welvatra.journey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.welvatra.R;

/**
 * Shown when a journey ends: the user drags the lock handle down onto the lock (or taps it) to
 * park the bike, or skips parking. The listener gets true when parking was skipped.
 */
public class ParkBikeView extends FrameLayout {

    TextView mImageTitle;
    ImageView mLockTop;
    ImageView mLockBottom;

    /** Y below which a released handle locks; worked out by ParkBikeTouchListener. */
    int lockOffset;
    /** Where lockOffset sits, in percent of the height; 0 means the middle. */
    int lockPercent;
    /** Touches move the handle only while this is set. */
    boolean dragging;
    float downX, downY, downRawY;

    private OnBikeParkedListener listener;

    public ParkBikeView(Context context) {
        super(context);
        init();
    }

    public ParkBikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParkBikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_park_bike, this, true);
        // Binding must come before the touch listener is set, since mLockTop is filled here.
        ButterKnife.bind(this, this);
        mLockTop.setOnTouchListener(new ParkBikeTouchListener(this));
        setBikeParked(false);
    }

    public void setOnBikeParkedListener(OnBikeParkedListener listener) {
        this.listener = listener;
    }

    void onTitleClick() {
        lock();
    }

    void onLockTopClick() {
        lock();
    }

    void onLockBottomClick() {
        lock();
    }

    void onSkipParkingClick() {
        notifyParked(true);
    }

    void moveLock(float y) {
        mLockTop.setY(y);
    }

    /**
     * Not parked puts the handle back where it rests and lets it be dragged again.
     */
    void setBikeParked(boolean parked) {
        dragging = !parked;
        if (!parked) {
            // Translation 0 puts the handle back at its laid-out position, undoing moveLock's
            // absolute setY.
            mLockTop.setTranslationY(0);
        }
    }

    /** Sends the handle down onto the lock, as a completed drag does. */
    private void lock() {
        // Clearing dragging first means repeated taps start only one animation.
        if (!dragging) return;
        dragging = false;
        // The handle's bottom stops at mid-height of the lower part, e.g. view 600, handle 120,
        // lock 80 gives 600 - 120 - 40 = 440; integer division rounds odd heights down, so 81 also
        // gives 40.
        float lockedY = getHeight() - mLockTop.getHeight() - mLockBottom.getHeight() / 2;
        // Runs for 200 ms; the true flag makes the end of this animation park the bike.
        mLockTop.animate().setDuration(200).y(lockedY).setListener(new LockAnimationListener(this, true)).start();
    }

    /** The view resets itself afterwards, ready to be shown again. */
    private void notifyParked(boolean skipped) {
        setBikeParked(true);
        if (listener != null) listener.onBikeParked(skipped);
        // The reset runs from the message queue, after the listener has returned.
        post(new ParkBikeUnparkRunnable(this));
    }

    public interface OnBikeParkedListener {
        void onBikeParked(boolean skipParking);
    }

    /**
     * Ends a handle animation: on the lock the bike is parked; back at rest it may be dragged
     * again.
     */
    static final class LockAnimationListener extends AnimatorListenerAdapter {
        private final ParkBikeView view;
        private final boolean locked;

        LockAnimationListener(ParkBikeView view, boolean locked) {
            this.view = view;
            this.locked = locked;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The animator keeps its listener, so it is dropped before the next drag moves it.
            view.mLockTop.animate().setListener(null);
            if (locked) {
                view.notifyParked(false);
            } else {
                // In the return-to-rest case, dragging is re-enabled only once the handle is back.
                view.dragging = true;
            }
        }
    }
}
