/*
 * Opens PolicyActivity for the privacy-policy link of the privacy dialog, passing the policy title
 * string and a fixed URL in the same two extras that EulaClickCallback uses.
 */
package co.welvatra.authentication;

import android.content.Intent;

import co.welvatra.R;

final class PrivacyClickCallback implements PrivacyPolicyDialog.PolicyCallback {
    private final AuthActivity activity;

    PrivacyClickCallback(final AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrivacyPolicy() {
        Intent privacyIntent = new Intent(activity, PolicyActivity.class);
        privacyIntent.putExtra("extra_title", activity.getString(R.string.privacy_policy_btn_policy));
        privacyIntent.putExtra("extra_url", "https://velora.example/privacy");
        activity.startActivity(privacyIntent);
    }
}
