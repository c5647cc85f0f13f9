/*
 * When the map reports a touch, stops the activity's root scroll view from intercepting it, so the
 * map keeps the gesture.
 */
package co.welvatra.rings;

final class DisallowInterceptCallback
        implements WorkaroundMapFragment.TouchCallback {

    private final RingsActivity activity;

    @Override public void onTouch() {
        activity.mRingRootScrollView.requestDisallowInterceptTouchEvent(true);
    }

    DisallowInterceptCallback(RingsActivity activity) {
        this.activity = activity;
    }

}
