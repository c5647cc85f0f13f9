package co.welvatra.authentication.welcomepager;

import android.os.Handler;
import android.support.v4.view.ViewPager;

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
        // When the pager is not fake-dragging the run does nothing and does not repost itself,
        // which ends the loop.
        if (viewPager.isFakeDragging()) {
            if (step < 20) {
                step++;
                // Drags the pager by a growing offset, clamped to the scrollable range
                final float dragOffset = -step * step / 8;
                viewPager.fakeDragBy(dragOffset);
                // 20 ticks at 20 ms apart give about 400 ms of dragging.
                handler.postDelayed(this, 20);
            } else {
                // Ends the drag and lets the pager settle on the target page
                viewPager.endFakeDrag();
            }
        }
    }
}
