// Stand-in for StravaZpot's StravaLogin (not served here): builds the intent for the login screen.
package com.sweetzpot.stravazpot.authenticaton.api;

import android.content.Context;
import android.content.Intent;

import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity;

public class StravaLogin {
    private final Context context;
    private int clientID;
    private String redirectURI;
    private ApprovalPrompt approvalPrompt = ApprovalPrompt.AUTO;
    private AccessScope accessScope;

    private StravaLogin(Context context) {
        this.context = context;
    }

    public static StravaLogin withContext(Context context) {
        return new StravaLogin(context);
    }

    public StravaLogin withClientID(int clientID) {
        this.clientID = clientID;
        return this;
    }

    public StravaLogin withRedirectURI(String redirectURI) {
        this.redirectURI = redirectURI;
        return this;
    }

    public StravaLogin withApprovalPrompt(ApprovalPrompt approvalPrompt) {
        this.approvalPrompt = approvalPrompt;
        return this;
    }

    public StravaLogin withAccessScope(AccessScope accessScope) {
        this.accessScope = accessScope;
        return this;
    }

    public Intent makeIntent() {
        return new Intent(context, StravaLoginActivity.class)
                .putExtra(StravaLoginActivity.EXTRA_CLIENT_ID, clientID)
                .putExtra(StravaLoginActivity.EXTRA_REDIRECT_URI, redirectURI)
                .putExtra(StravaLoginActivity.EXTRA_APPROVAL_PROMPT, approvalPrompt.name())
                .putExtra(StravaLoginActivity.EXTRA_SCOPE, accessScope == null ? null : accessScope.name());
    }
}
