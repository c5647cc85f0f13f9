/*
 * Picks the first screen at launch and starts it, then finishes itself so Back never returns here.
 * Sign-in wins if either the session says logged out or CloudApi has no user id. Onboarding comes
 * next, then Home.
 */
package co.welvatra;

import android.content.Intent;
import android.os.Bundle;

import co.welvatra.authentication.AuthActivity;
import co.welvatra.home.HomeActivity;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.onboarding.OnBoardingActivity;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.MyApp;

/**
 * Launcher: a new user goes to sign-in, a signed-in user to onboarding until it is complete, then
 * to Home.
 */
public class SplashActivity extends BaseActivity {
    AppPreferences session;
    CloudApi cloudApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the branch below, which reads session and cloudApi.
        MyApp.getInstance().component.inject(this);
        Class<?> next;
        if (!session.isLoggedIn() || cloudApi.getUserId() == null) {
            next = AuthActivity.class;
        } else if (!session.isOnboardingComplete()) {
            next = OnBoardingActivity.class;
        } else {
            next = HomeActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
