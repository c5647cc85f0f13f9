package co.welvatra.journey;

/**
 * Shared Runnable that does nothing. Use INSTANCE, since the constructor is private.
 */
final class NoOpRunnable2 implements Runnable {

    static final Runnable INSTANCE = new NoOpRunnable2();

    private NoOpRunnable2() { }

    @Override public final void run() { }

}
