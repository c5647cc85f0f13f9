package co.welvatra.utils;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment steps shown over each other in one container.
 */
public final class FragmentTransactions {

    /**
     * Adds fragment over what the container shows. With addToBackStack, back removes it again;
     * the first screen of an activity passes false.
     */
    public static void addFragment(FragmentManager fm, Fragment fragment, String tag, @IdRes int container,
                                   boolean addToBackStack) {
        FragmentTransaction transaction = fm.beginTransaction().add(container, fragment, tag);
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commit();
    }
}
