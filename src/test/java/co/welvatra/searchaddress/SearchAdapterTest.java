/*
 * Tests SearchAdapter.refreshResults directly, without an Android runner, by feeding place, recent
 * and favourite answers in turn and reading the three lists the adapter keeps. hit builds a place
 * answer with only its address set. addresses turns a list into bracketed address text for
 * comparison.
 */
package co.welvatra.searchaddress;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.logic.model.SearchAddress;

/** The merge of the three searches' answers, which arrive in any order. */
public class SearchAdapterTest {

    private static SearchAddress hit(String address) {
        SearchAddress hit = new SearchAddress();
        hit.address = address;
        return hit;
    }

    private static String addresses(List<? extends Address> list) {
        List<String> out = new ArrayList<>();
        for (Address a : list) out.add(a.address);
        return out.toString();
    }

    /**
     * A place already listed as a recent or favourite one is dropped, whichever answer comes
     * first; a recent one at a favourite's coordinates is dropped; recent ones are newest first.
     */
    @Test
    public void laterAnswersDropWhatIsAlreadyListed() {
        // Starts empty, with null as the second argument.
        SearchAdapter adapter = new SearchAdapter(new ArrayList<>(), null);
        adapter.refreshResults(Arrays.asList(hit("Dam 1"), hit("Dam 2"), hit("Dam 3")), SearchAddress.class);
        adapter.refreshResults(Arrays.asList(
                new RecentSearchAddress("Dam 1", "Dam 1", 52.1, 4.1, "R1", new Date(1000)),
                new RecentSearchAddress("Dam 4", "Dam 4", 52.4, 4.4, "R4", new Date(3000)),
                new RecentSearchAddress("Work, Dam 3", "Work", 52.3, 4.3, "R3", new Date(2000))), RecentSearchAddress.class);
        // Recents are sorted by date, newest first: 3000, 2000, 1000.
        assertEquals("[Dam 4, Work, Dam 3, Dam 1]", addresses(adapter.recentAddresses));
        // Place Dam 1 is dropped because it is now a recent one. Dam 3 stays, because that
        // recent's address is "Work, Dam 3", not "Dam 3".
        assertEquals("[Dam 2, Dam 3]", addresses(adapter.searchAddresses));

        adapter.refreshResults(Collections.singletonList(
                new FavouriteAddress("Work", "Dam 3", "Dam 3", 52.3, 4.3, "F3")), FavouriteAddress.class);
        // The recent "Work, Dam 3" shares the favourite's coordinates 52.3, 4.3, so it is removed.
        assertEquals("[Dam 4, Dam 1]", addresses(adapter.recentAddresses));
        assertEquals("[Dam 3]", addresses(adapter.favouriteAddresses));
        // Place Dam 3 is removed because its address equals the favourite's.
        assertEquals("[Dam 2]", addresses(adapter.searchAddresses));
    }
}
