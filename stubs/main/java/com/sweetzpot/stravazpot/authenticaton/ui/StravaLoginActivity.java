// Stand-in for StravaZpot's StravaLoginActivity (a sign-in service, not served here): the athlete
// always approves; the result carries a fresh code that is good for one token exchange.
package com.sweetzpot.stravazpot.authenticaton.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sweetzpot.stravazpot.common.api.StravaFolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;

public class StravaLoginActivity extends Activity {
    public static final String RESULT_CODE = "StravaLoginActivity.RESULT_CODE";
    public static final String EXTRA_CLIENT_ID = "StravaLoginActivity.EXTRA_CLIENT_ID";
    public static final String EXTRA_REDIRECT_URI = "StravaLoginActivity.EXTRA_REDIRECT_URI";
    public static final String EXTRA_APPROVAL_PROMPT = "StravaLoginActivity.EXTRA_APPROVAL_PROMPT";
    public static final String EXTRA_SCOPE = "StravaLoginActivity.EXTRA_SCOPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No page is shown, where StravaZpot's activity loads Strava's login page in a web view;
        // the code here is a random UUID's 32 hex digits.
        String code = UUID.randomUUID().toString().replace("-", "");
        // The code file holds the client id it was issued to.
        try (Writer writer = new FileWriter(new File(StravaFolder.get("codes"), code))) {
            writer.write(String.valueOf(getIntent().getIntExtra(EXTRA_CLIENT_ID, 0)));
            setResult(RESULT_OK, new Intent().putExtra(RESULT_CODE, code));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
