/*
 * Turns a row click into an address selection: the row's tag holds its adapter position, which
 * indexes the adapter's items.
 */
package co.welvatra.searchaddress;

import android.view.View;

final class RowClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;

    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.clickListener.onAddressSelected(adapter.items.get(position));
    }

    RowClickListener(SearchAdapter adapter) {
        this.adapter = adapter;
    }
}
