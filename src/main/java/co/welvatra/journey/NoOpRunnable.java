/*
 * A shared Runnable whose run does nothing, reachable only through INSTANCE.
 */
package co.welvatra.journey;

final class NoOpRunnable implements Runnable {

    static final Runnable INSTANCE = new NoOpRunnable();

    private NoOpRunnable() { }

    @Override public final void run() { }

}
