/*
 * Swaps one fragment into a layout container with a single replace transaction, and can record
 * that step on the back stack under the same tag that names the fragment.
 */
package co.welvatra.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment steps shown one at a time in one container.
 */
public final class FragmentTransactions {

    /**
     * Shows fragment in place of what the container shows. With addToBackStack, back brings the
     * screen below again, which resumes; the first screen of an activity passes false.
     */
    public static void addFragment(FragmentManager fm, Fragment fragment, String tag, @IdRes int container,
                                   boolean addToBackStack) {
        // replace removes every fragment currently added to container before adding this one, so
        // the container shows one step at a time.
        FragmentTransaction transaction = fm.beginTransaction().replace(container, fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        // commit schedules the transaction and does not apply it at once; the main thread applies
        // it afterwards.
        transaction.commit();
    }
}
