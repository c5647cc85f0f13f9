/*
 * Lets the user drag a ParkBikeView's top lock image down toward a lowest position, or tap to send
 * it there. Every touch first sets up the lock threshold. Press, move and release are then tracked
 * only while the view's dragging flag is set. On release, the lock animates back to its start or
 * down to the bottom, and a LockAnimationListener is told which.
 */
package co.welvatra.journey;

import android.view.MotionEvent;
import android.view.View;

final class ParkBikeTouchListener implements View.OnTouchListener {

    private final ParkBikeView view;

    ParkBikeTouchListener(ParkBikeView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        // 0 means the threshold is not set, so it is computed on the first touch, and a result of
        // 0 is recomputed on the next one. With height 1000 and lock height 200 it is (1000 - 200)
        // / 2 = 400 for lockPercent 0, or 1000 * 30 / 100 - 200 / 2 = 200 for lockPercent 30.
        if (this.view.lockOffset == 0) {
            if (this.view.lockPercent == 0) {
                this.view.lockOffset = (this.view.getHeight() - this.view.mLockTop.getHeight()) / 2;
            } else {
                this.view
                    .lockOffset = this.view.getHeight()
                    * this.view.lockPercent / 100
                    - this.view.mLockTop.getHeight() / 2;
            }
        }

        if (this.view.dragging) {
            // offTop is the lowest Y the top lock may take. For example, 1000 - 200 - 100 / 2 =
            // 750.
            final float offTop = this.view.getHeight() - this.view.mLockTop.getHeight()
                                  - this.view.mLockBottom.getHeight() / 2;
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    this.view.downX = event.getX();
                    this.view.downY = event.getY();
                    this.view.downRawY = event.getRawY();
                    // The tag keeps the lock's Y from the first press only, so every later drag is
                    // measured from that resting place.
                    if (this.view.mLockTop.getTag() == null) {
                        this.view.mLockTop.setTag(this.view.mLockTop.getY());
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    final float rawY = event.getRawY();
                    // The lock follows the finger's downward travel from its resting Y. With a
                    // resting Y of 100, a press at raw Y 500 and the finger at 900, it moves to
                    // 500. A finger above the press point puts the lock back at rest, and travel
                    // past offTop stops it at offTop.
                    final float projectedTop = (Float) this.view.mLockTop.getTag()
                                                + Math.abs(this.view.downRawY - rawY);
                    if (rawY < this.view.downRawY) {
                        final Object originalY = this.view.mLockTop.getTag();
                        this.view.mLockTop.animate().setDuration(0).y((Float) originalY).start();
                    } else if (projectedTop > offTop) {
                        this.view.mLockTop.animate().setDuration(0).y(offTop).start();
                    } else {
                        this.view.mLockTop.animate().setDuration(0).y(projectedTop).start();
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    final float newX = event.getX();
                    final float newY = event.getY();

                    final float downX = this.view.downX;
                    final float downY = this.view.downY;

                    final float offsetX = Math.abs(downX - newX);
                    final float offsetY = Math.abs(downY - newY);

                    // a release close to the press point counts as a tap
                    final boolean isTap = !(offsetX > 200 || offsetY > 200);

                    // A tap needs both offsets to be at most 200 pixels: 150 and 200 is a tap, but
                    // 201 on either axis is not.
                    if (isTap) {
                        this.view.moveLock(offTop);
                    }

                    // Clearing dragging makes later touches return false until something sets the
                    // flag again. The lock then animates for 200 ms: back to its resting Y if it
                    // is above lockOffset, otherwise down to offTop.
                    this.view.dragging = false;
                    if (this.view.mLockTop.getY() < this.view.lockOffset) {
                        this.view
                            .mLockTop
                            .animate()
                            .setDuration(200)
                            .y((float) this.view.mLockTop.getTag())
                            .setListener(new ParkBikeView.LockAnimationListener(this.view, false))
                            .start();
                    } else {
                        this.view.mLockTop.animate().setDuration(200).y(offTop)
                            .setListener(new ParkBikeView.LockAnimationListener(this.view, true)).start();
                    }
                    return true;

                default:
                    return false;
            }
        } else {
            return false;
        }
    }
}
