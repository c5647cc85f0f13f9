/*
 * When run, marks the given view's bike as not parked by calling setBikeParked(false).
 */
package co.welvatra.journey;

final class ParkBikeUnparkRunnable implements Runnable {

    private final ParkBikeView view;

    ParkBikeUnparkRunnable(ParkBikeView view) {
        this.view = view;
    }

    @Override
    public final void run() {

        this.view.setBikeParked(false);
    }
}
