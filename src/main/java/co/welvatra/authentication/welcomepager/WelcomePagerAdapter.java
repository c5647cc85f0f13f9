/*
 * Supplies an effectively endless welcome carousel: getCount reports Integer.MAX_VALUE, and
 * getItem cycles through three title and image pairs by position modulo 3.
 */
package co.welvatra.authentication.welcomepager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import co.welvatra.R;

public final class WelcomePagerAdapter extends FragmentPagerAdapter {

    /**
     * titleIds and imageIds are paired by index, so both arrays must keep the same order, and the
     * hard-coded modulus 3 in getItem assumes three entries each.
     */
    private static final int[] titleIds = {
            R.string.welcome_avoid_hazards,
            R.string.welcome_never_get_lost,
            R.string.welcome_join_community,
    };

    private static final int[] imageIds = {
            R.mipmap.welcome_avoid_hazards,
            R.mipmap.welcome_never_get_lost,
            R.mipmap.welcome_join_community
    };

    public WelcomePagerAdapter(final FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(final int position) {
        // Position 4 gives 4 % 3 = 1, the second title and image pair.
        return PagerFragment.newInstance(titleIds[position % 3], imageIds[position % 3]);
    }

    @Override
    public final int getCount() {
        return Integer.MAX_VALUE;
    }
}
