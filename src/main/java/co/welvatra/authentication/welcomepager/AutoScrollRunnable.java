package co.welvatra.authentication.welcomepager;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Posts itself every 20 ms through handler for 20 ticks, then ends the drag; step is never reset,
 * so once it reaches 20 every later run goes straight to the ending branch.
 */
public final class AutoScrollRunnable implements Runnable {
    private final Handler handler;
    private final ViewPager viewPager;
    private int step = 0;

    public AutoScrollRunnable(final Handler handler, final ViewPager viewPager) {
        this.handler = handler;
        this.viewPager = viewPager;
    }

    @Override
    public final void run() {
        // When viewPager.n is false the run does nothing and does not repost itself, which ends
        // the loop.
        if (viewPager.n) {
            if (step < 20) {
                step++;
                // Drags the pager by a growing offset, clamped to the scrollable range
                final float dragOffset = -step * step / 8;
                if (!viewPager.n) {
                    throw new IllegalStateException("No fake drag in progress. Call beginFakeDrag first.");
                }
                if (viewPager.c != null) {
                    viewPager.i += dragOffset;
                    // dragOffset is negative, so scrollX grows each tick.
                    final float scrollX = viewPager.getScrollX() - dragOffset;
                    final float width = viewPager.getClientWidth();
                    float leftBound = viewPager.e * width;
                    float rightBound = viewPager.f * width;
                    final ViewPager.b firstItem = viewPager.b_3.get(0);
                    final ViewPager.b lastItem = viewPager.b_3.get(viewPager.b_3.size() - 1);
                    // The bounds taken from viewPager.e and viewPager.f hold only when the first
                    // or last adapter item is among the items in b_3; otherwise they come from
                    // those items.
                    if (firstItem.b != 0) {
                        leftBound = firstItem.e * width;
                    }
                    if (lastItem.b != viewPager.c.getCount() - 1) {
                        rightBound = lastItem.e * width;
                    }
                    float clampedScrollX = leftBound;
                    if (!(scrollX < leftBound)) {
                        if (scrollX > rightBound) {
                            clampedScrollX = rightBound;
                        } else {
                            clampedScrollX = scrollX;
                        }
                    }
                    // The fraction lost by the int cast is added to viewPager.i so sub-pixel
                    // movement is not dropped across ticks.
                    final int targetX = (int) clampedScrollX;
                    viewPager.i += clampedScrollX - targetX;
                    viewPager.scrollTo(targetX, viewPager.getScrollY());
                    viewPager.a(targetX);
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    final MotionEvent event = MotionEvent.obtain(viewPager.o, uptimeMillis, MotionEvent.ACTION_MOVE,
                            viewPager.i, 0f, 0);
                    viewPager.l.addMovement(event);
                    // The event is returned to the pool as soon as the tracker has taken it and
                    // must not be used afterwards.
                    event.recycle();
                }
                // 20 ticks at 20 ms apart give about 400 ms of dragging.
                handler.postDelayed(this, 20);
            } else {
                // Ends the drag and lets the pager settle on the target page
                if (!viewPager.n) {
                    throw new IllegalStateException("No fake drag in progress. Call beginFakeDrag first.");
                }
                if (viewPager.c != null) {
                    final VelocityTracker velocityTracker = viewPager.l;
                    // The 1000 puts the velocity in pixels per second; the second argument caps
                    // it.
                    velocityTracker.computeCurrentVelocity(1000, viewPager.m);
                    final int velocity = (int) velocityTracker.getXVelocity(viewPager.k);
                    viewPager.g = true;
                    final int width = viewPager.getClientWidth();
                    final int scrollX = viewPager.getScrollX();
                    final ViewPager.b currentItem = viewPager.c();
                    viewPager.a(viewPager.a(currentItem.b, ((float) scrollX / width - currentItem.e) / currentItem.d,
                            velocity, (int) (viewPager.i - viewPager.j)), true, true, velocity);
                }
                viewPager.d();
                // Cleared last, so any further run exits at the first check.
                viewPager.n = false;
            }
        }
    }
}
