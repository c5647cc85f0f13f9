/*
 * Hosts the mounting flow: it shows Mount1Fragment first, then adds steps two and three into the
 * same contentFrame as the fragments call back through OnMountFragmentsInteractListener. When step
 * three finishes, it returns RESULT_OK to its caller. The back arrow does what the system back
 * button does.
 */
package co.welvatra.onboarding.mount;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.FragmentTransactions;

public class MountActivity extends BaseActivity implements OnMountFragmentsInteractListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mount);
        ButterKnife.bind(this);

        // A recreated screen (after a rotation, for one) gets its steps and back stack back from
        // the fragment manager.
        if (savedInstanceState != null) return;

        FragmentTransactions.addFragment(getSupportFragmentManager(),
                new Mount1Fragment(),
                null,
                R.id.contentFrame,
                false);
    }

    @OnClick
    void onBackArrowClick() {
        // Passing this to onBackPressed makes the arrow follow the same back handling as the
        // system button, including any fragment back stack.
        onBackPressed();
    }

    // ================================================================================
    // Interface implementation
    // ================================================================================

    @Override
    public final void openStepTwo() {
        FragmentTransactions.addFragment(getSupportFragmentManager(),
                Mount2Fragment.newInstance(),
                null,
                R.id.contentFrame,
                true);
    }

    @Override
    public final void openStepThree() {
        FragmentTransactions.addFragment(getSupportFragmentManager(),
                Mount3Fragment.newInstance(),
                null,
                R.id.contentFrame,
                true);
    }

    @Override
    public final void finishMounting() {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
