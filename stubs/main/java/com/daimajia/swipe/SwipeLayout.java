// Stand-in for daimajia's SwipeLayout (not served here): a row whose surface, its last child, is
// dragged sideways to show the view added for that edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The Left view shows when the surface is dragged to the right, the Right view when it is dragged
 * to the left. On release the row opens if more than half of that view shows, else it closes.
 */
public class SwipeLayout extends FrameLayout {
    /** The edge views move in with the surface. */
    public enum ShowMode {
        /**
         * Only PullOut exists here; the real enum also has LayDown.
         */
        PullOut
    }

    public enum DragEdge {
        /**
         * Only the left and right edges; the real DragEdge also has Top and Bottom.
         */
        Left, Right
    }

    /** Told when the row opens. */
    public interface SwipeListener {
        /**
         * Only onOpen is declared; the real listener also has start, close, update and release
         * callbacks.
         */
        void onOpen(SwipeLayout layout);
    }

    private final int touchSlop;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private View leftView;
    private View rightView;
    /** Surface offset in pixels: positive shows leftView, negative rightView. */
    private float offset;
    /** Settled open; offset may be non-zero during a drag while this is false. */
    private boolean open;
    private float downX;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Ignored: rows always pull out, while the real layout can also lay the edge views down.
     */
    public void setShowMode(ShowMode showMode) { }

    public void addDrag(DragEdge edge, View child) {
        if (edge == DragEdge.Left) {
            leftView = child;
        } else {
            rightView = child;
        }
        place();
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        // Jumps straight to closed with no animation and no close callback, whereas the real close
        // animates and notifies.
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    moveTo(downOffset + dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float width = offset > 0 ? width(leftView) : width(rightView);
                    setOffset(Math.abs(offset) > width / 2 ? Math.signum(offset) * width : 0);
                }
                dragging = false;
                break;
        }
    }

    private static float width(View view) {
        return view == null ? 0 : view.getWidth();
    }

    private void moveTo(float newOffset) {
        offset = Math.max(-width(rightView), Math.min(width(leftView), newOffset));
        place();
    }

    private void setOffset(float newOffset) {
        boolean wasOpen = open;
        moveTo(newOffset);
        open = offset != 0;
        if (!wasOpen && open) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onOpen(this);
            }
        }
    }

    /** Puts the surface at offset and each edge view at its edge. */
    private void place() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        if (leftView != null) {
            leftView.setTranslationX(offset - leftView.getWidth() - leftView.getLeft());
            leftView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (rightView != null) {
            rightView.setTranslationX(getWidth() + offset - rightView.getLeft());
            rightView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }
}
