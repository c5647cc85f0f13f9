/*
 * Click listener that opens the rings screen by calling openRingsActivity on the given activity,
 * whichever view was clicked.
 */
package co.welvatra.journey;

import android.view.View;

final class JourneyMainActivityClickListener implements View.OnClickListener {

    private final JourneyMainActivity activity;

    JourneyMainActivityClickListener(JourneyMainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        this.activity.openRingsActivity();
    }
}
