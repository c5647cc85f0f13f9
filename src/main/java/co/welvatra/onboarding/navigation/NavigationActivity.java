/*
 * Hosts the navigation onboarding screens in one content frame and drives a device setting for
 * each of them. onCreate adds the first screen with no back stack entry and turns on calibration
 * mode. Each screen's onResume reports back through onFragmentChanged, which records the current
 * screen and sends the setting command matched to its class. onPacket keeps the latest
 * DeviceState, which isYellowMode reads to choose yellow or green content. Both ways out, a back
 * press on the first screen or finishWithResult, pass through finishNavigation, which turns
 * calibration mode off before the activity finishes.
 */
package co.welvatra.onboarding.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FragmentTransactions;
import co.welvatra.utils.MyApp;

/**
 * Managing fragments in this activity.
 */
public class NavigationActivity extends BleActivity implements NavigationFragmentsListener {
    /**
     * Set on every onFragmentChanged call, so it holds the screen that last reported itself.
     * onPacket acts only while this screen is visible and implements Action.
     */
    Fragment currentFragment;

    /**
     * Last device state from onPacket; its turn colour decides the yellow or green screens.
     */
    DeviceState deviceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        ButterKnife.bind(this);

        // Injection has to happen before journeyManager is used a few lines below.
        MyApp.getInstance().component.inject(this);

        NavigationStraightAheadFragment fragment = NavigationStraightAheadFragment.newInstance();
        // The first screen is added with navToBack false, so it makes no back stack entry. A back
        // press here sees a count of zero and ends the flow. A recreated screen (after a rotation,
        // for one) gets its screens and back stack back from the fragment manager.
        if (savedInstanceState == null) showFragment(fragment, false);
        // This runs on every creation, including a recreation. Every exit through finishNavigation
        // turns the mode back off.
        journeyManager.enableCalibrationMode();
    }

    @OnClick(R.id.iv_back_arrow)
    void onBackArrowClick() {
        onBackPressed();
    }

    /**
     * A count of zero means only the first screen is showing, so the flow ends without RESULT_OK.
     * Otherwise the support library pops the top screen's transaction and the previous screen
     * shows again.
     */
    @Override public void onBackPressed() {
        logEvent("NavigationActivity.java:41 " + getSupportFragmentManager().getBackStackEntryCount());
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finishNavigation(false);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Every show method adds its screen with navToBack true, so each screen after the first gets a
     * back stack entry. Back therefore walks the screens in reverse order.
     */
    @Override public final void showLeftTurnComing() {
        NavigationLeftTurnComingFragment fragment = new NavigationLeftTurnComingFragment();
        showFragment(fragment, true);
    }

    @Override public final void showLeftTurnNow() {
        NavigationLeftTurnNowFragment fragment = NavigationLeftTurnNowFragment.newInstance();
        showFragment(fragment, true);
    }

    @Override public final void showTurnCorrect() {
        NavigationTurnCorrectFragment fragment = NavigationTurnCorrectFragment.newInstance();
        showFragment(fragment, true);
    }

    @Override public final void showRightTurnComingAgain() {
        NavigationRightTurnComingFragment fragment = NavigationRightTurnComingFragment.newInstance();
        showFragment(fragment, true);
    }

    @Override public final void showRightTurnNow() {
        NavigationRightTurnNowFragment fragment = NavigationRightTurnNowFragment.newInstance();
        showFragment(fragment, true);
    }

    @Override public final void showCompassPoint() {
        NavigationCompassPointFragment fragment = NavigationCompassPointFragment.newInstance();
        showFragment(fragment, true);
    }

    @Override public final void showArriving() {
        NavigationArrivingFragment fragment = new NavigationArrivingFragment();
        showFragment(fragment, true);
    }

    @Override public final void showWrongTurn() {
        NavigationWrongTurnFragment fragment = NavigationWrongTurnFragment.newInstance();
        showFragment(fragment, true);
    }

    @Override public final void showArrivedFromArriving() {
        NavigationArrivedFragment fragment = NavigationArrivedFragment.newInstance();
        showFragment(fragment, true);
    }

    @Override public final void showRingBell() {
        NavigationRingBellFragment fragment = NavigationRingBellFragment.newInstance();
        showFragment(fragment, true);
    }

    @Override public final void showBetterRoutes() {
        NavigationBetterRoutesFragment fragment = NavigationBetterRoutesFragment.newInstance();
        showFragment(fragment, true);
    }

    /**
     * The screens in order: straight ahead, left turn coming, left turn now, turn correct, right
     * turn coming, right turn now, compass point, wrong turn, arriving, arrived, ring bell, better
     * routes. Each "next" leads to the screen after its own.
     */
    @Override public final void onStraightAheadNext() {
        showLeftTurnComing();
    }

    /**
     * Some steps do not use a "next" method. The fragments call show methods directly: left turn
     * coming calls showLeftTurnNow, compass point calls showWrongTurn, arriving calls
     * showArrivedFromArriving, and arrived calls showRingBell.
     */
    @Override public final void onLeftTurnNowNext() {
        showTurnCorrect();
    }

    @Override public final void onTurnCorrectNext() {
        showRightTurnComingAgain();
    }

    @Override public final void onRightTurnComingNext() {
        showRightTurnNow();
    }

    @Override public final void onRightTurnNowNext() {
        showCompassPoint();
    }

    @Override public final void onWrongTurnNext() {
        showArriving();
    }

    @Override public final void onRingBellNext() {
        showBetterRoutes();
    }

    /**
     * Called by the better routes screen's next button. It is the only path that sets RESULT_OK.
     */
    @Override public final void finishWithResult() {
        finishNavigation(true);
    }

    /**
     * Calibration mode is turned off before finish(). When ok is false no result is set here, so
     * the caller gets Android's default of RESULT_CANCELED unless a result was set earlier.
     */
    private void finishNavigation(boolean ok) {
        journeyManager.disableCalibrationMode();
        if (ok) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override public final void onError(WelvatraException exception) {
        // Exceptions whose code is 1 are dropped here. Every other code goes to the handling
        // inherited from BleActivity.
        if (exception.code != 1) {
            super.onError(exception);
        }
    }

    @Override public final void onPacket(DeviceState state) {
        // The state is stored even when no screen is visible, so a screen that shows later still
        // reads the latest turn colour through isYellowMode.
        deviceState = state;
        if (currentFragment != null && currentFragment.isVisible()) {
            if (currentFragment instanceof Action) {
                // runOnUiThread runs the runnable at once on the UI thread, or posts it there from
                // any other thread. This lets the Action screen touch its views safely.
                runOnUiThread(new CallbackRunnable(this));
            }
        }
    }

    /**
     * The chain is tested in order. Screens not listed, which are ring bell, better routes and any
     * other fragment, fall through to sendCalibrationStart. For example, resuming
     * NavigationArrivedFragment sends preset B.
     */
    @Override public final void onFragmentChanged(Fragment fragment) {
        logEvent("NavigationActivity.java:125 " + getSupportFragmentManager().getBackStackEntryCount());
        currentFragment = fragment;
        if (fragment instanceof NavigationStraightAheadFragment) {
            journeyManager.sendSettingsThree();
        } else if (fragment instanceof NavigationLeftTurnComingFragment) {
            journeyManager.sendDefaultSettings();
        } else if (fragment instanceof NavigationLeftTurnNowFragment) {
            journeyManager.sendSettingsFour();
        } else if (fragment instanceof NavigationTurnCorrectFragment) {
            journeyManager.sendSettingsFive();
        } else if (fragment instanceof NavigationRightTurnComingFragment) {
            journeyManager.sendSettingsSix();
        } else if (fragment instanceof NavigationRightTurnNowFragment) {
            journeyManager.sendSettingsSeven();
        } else if (fragment instanceof NavigationWrongTurnFragment) {
            journeyManager.sendSettingsTwo();
        } else if (fragment instanceof NavigationCompassPointFragment) {
            journeyManager.sendSettingsOne();
        } else if (fragment instanceof NavigationArrivingFragment) {
            journeyManager.sendPresetA();
        } else if (fragment instanceof NavigationArrivedFragment) {
            journeyManager.sendPresetB();
        } else {
            journeyManager.sendCalibrationStart();
        }

    }

    @Override public final boolean isYellowMode() {
        // Color.red takes bits 16 to 23 of the packed colour as 0 to 255. Yellow 0xFFFFFF00 has
        // red 255 and returns true, while green 0xFF00FF00 has red 0 and returns false. Before the
        // first packet deviceState is null, so the green screens are used.
        return deviceState != null && Color.red(deviceState.deviceSettings.turnColor) > 127;
    }

    @Override public final boolean isYellowSelected() {
        return isYellowMode();
    }

    /**
     * Handled exactly like a change of screen, so the setting for the resumed fragment is sent
     * again.
     */
    @Override public final void onFragmentResumed(Fragment fragment) {
        onFragmentChanged(fragment);
    }

    private void showFragment(Fragment fragment, boolean navToBack) {
        // Every screen goes into R.id.contentFrame with a null tag.
        FragmentTransactions.addFragment(getSupportFragmentManager(), fragment, null, R.id.contentFrame, navToBack);
    }
}
