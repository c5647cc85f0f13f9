/*
 * One-method contract for cancelling work in progress; stop takes nothing and returns nothing.
 */
package co.welvatra.utils;

/**
 * Something whose running work can be stopped, e.g. a presenter in onPause.
 */
public interface Stoppable {
    void stop();
}
