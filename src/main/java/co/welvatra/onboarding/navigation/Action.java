/*
 * Declares a one-method callback that takes nothing and returns nothing.
 */
package co.welvatra.onboarding.navigation;

public interface Action {
	void invoke();
}
