/*
 * A single shared touch listener that handles nothing: it returns false, so every event goes on to
 * the view's normal handling.
 */
package co.welvatra.rings;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {

    static final View.OnTouchListener INSTANCE = new NoOpTouchListener();

    private NoOpTouchListener() {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
