/*
 * Builds the consent dialog from a custom view plus Agree and Cancel buttons. The caller must set
 * all three callback fields before the dialog is shown, because the clicks call them without a
 * null check. Agree is the only path to acceptCallback.
 */
package co.welvatra.authentication;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import co.welvatra.R;
import co.welvatra.utils.DestroyNotifyFragment;

/**
 * Asks to accept the EULA and the privacy policy before an account is created; both documents
 * can be opened from it.
 */
public class PrivacyPolicyDialog extends DestroyNotifyFragment {
    PolicyAcceptCallback acceptCallback;
    EulaCallback eulaCallback;
    PolicyCallback policyCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_privacy_policy, null);
        view.findViewById(R.id.privacy_policy__btn_eula).setOnClickListener(v -> eulaCallback.onEula());
        view.findViewById(R.id.privacy_policy__btn_policy).setOnClickListener(v -> policyCallback.onPrivacyPolicy());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy_policy_title)
                .setView(view)
                .setPositiveButton(R.string.privacy_policy_btn_agree, (dialog, which) -> acceptCallback.onAgree())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    interface PolicyAcceptCallback {
        void onAgree();
    }

    interface EulaCallback {
        void onEula();
    }

    interface PolicyCallback {
        void onPrivacyPolicy();
    }
}
