/*
 * Orders recent-search addresses newest first by comparing the second argument's lastUsed to the
 * first's, which reverses the natural order.
 */
package co.welvatra.searchaddress;

import co.welvatra.logic.model.RecentSearchAddress;

import java.util.Comparator;

final class ResultComparator implements Comparator {

    static final Comparator BY_LAST_USED_DESC = new ResultComparator();

    @Override
    public final int compare(Object first, Object second) {
        return ((RecentSearchAddress) second).lastUsed.compareTo(((RecentSearchAddress) first).lastUsed);
    }

    private ResultComparator() {
    }
}
