/*
 * Receives each debounced search-box text and ignores it, since performSearch reads the current
 * text from the box itself.
 */
package co.welvatra.searchaddress;

import io.reactivex.functions.Consumer;

final class SearchTextConsumer implements Consumer {

    private final SearchActivity activity;

    @Override
    public final void accept(Object text) throws Exception {
        this.activity.performSearch();
    }

    SearchTextConsumer(SearchActivity activity) {
        this.activity = activity;
    }
}
