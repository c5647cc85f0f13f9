/*
 * Opens PolicyActivity when the EULA link in the privacy dialog is tapped, passing the EULA title
 * string and a fixed URL as the extra_title and extra_url extras.
 */
package co.welvatra.authentication;

import android.content.Intent;

import co.welvatra.R;

final class EulaClickCallback implements PrivacyPolicyDialog.EulaCallback {
    private final AuthActivity activity;

    EulaClickCallback(final AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEula() {
        Intent privacyIntent = new Intent(activity, PolicyActivity.class);
        privacyIntent.putExtra("extra_title", activity.getString(R.string.privacy_policy_btn_eula));
        privacyIntent.putExtra("extra_url", "https://velora.example/eula");
        activity.startActivity(privacyIntent);
    }
}
