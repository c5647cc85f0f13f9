/*
 * When run, it shows the end panel with the "was nice" strings, then scrolls the activity's root
 * scroll view to its bottom.
 */
package co.welvatra.rings;

import android.view.View;

import co.welvatra.R;

final class ScrollToEndRunnable implements Runnable {

    private final RingsActivity activity;

    @Override
    public void run() {
        activity.showEndDialog(R.string.rings_dialog_was_nice_title, R.string.rings_dialog_was_nice_msg);
        activity.mRingRootScrollView.fullScroll(View.FOCUS_DOWN);
    }

    ScrollToEndRunnable(RingsActivity activity) {
        this.activity = activity;
    }

}
