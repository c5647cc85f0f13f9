/*
 * Wraps WebViewFragment in a screen with a toolbar. Its Up arrow simply finishes, returning to
 * whatever opened it.
 */
package co.welvatra.authentication;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import co.welvatra.R;
import co.welvatra.settings.preferences.help.WebViewFragment;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.FragmentTransactions;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

/**
 * Shows one policy page: title from extra_title, address from extra_url.
 */
public class PolicyActivity extends BaseActivity {
    ViewUtils uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        MyApp.getInstance().component.inject(this);
        Toolbar toolbar = findViewById(R.id.policy__toolbar);
        // With no extra_title the toolbar gets a null title.
        toolbar.setTitle(getIntent().getStringExtra("extra_title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment is added only on first creation; after recreation the restored one is kept,
        // so the page is not stacked twice.
        if (savedInstanceState == null) {
            FragmentTransactions.addFragment(getSupportFragmentManager(),
                    WebViewFragment.newInstance(getIntent().getStringExtra("extra_url")),
                    null, R.id.policy__container, false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
