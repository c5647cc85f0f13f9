/*
 * Adds error display and a retry action to the ActivityView contract.
 */
package co.welvatra.utils;

public interface ErrorView extends ActivityView {
    void showError(WelvatraException e);

    void retry();
}
