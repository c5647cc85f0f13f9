/*
 * Host contract for the navigation fragments: lifecycle reports, two mode queries, and
 * argument-free commands to show each screen or move on from it.
 */
package co.welvatra.onboarding.navigation;

import android.support.v4.app.Fragment;

/**
 * Implemented by NavigationActivity; every navigation fragment requires it of its host in onAttach.
 */
public interface NavigationFragmentsListener {
    void onFragmentChanged(Fragment fragment);
    void onFragmentResumed(Fragment fragment);
    boolean isYellowMode();
    boolean isYellowSelected();

    /**
     * The show methods and the on...Next methods take no arguments, so the host alone decides what
     * each screen leads to.
     */
    void showLeftTurnComing();
    void showLeftTurnNow();
    void showTurnCorrect();
    void showRightTurnComingAgain();
    void showRightTurnNow();
    void showCompassPoint();
    void showWrongTurn();
    void showArriving();
    void showArrivedFromArriving();
    void showRingBell();
    void showBetterRoutes();
    void finishWithResult();

    void onStraightAheadNext();
    void onLeftTurnNowNext();
    void onTurnCorrectNext();
    void onRightTurnComingNext();
    void onRightTurnNowNext();
    void onWrongTurnNext();
    void onRingBellNext();
}
