package co.welvatra.searchaddress;

import android.view.View;

final class RowClickListener implements View.OnClickListener {

    private final SearchAdapter adapter;

    @Override
    public final void onClick(View v) {
        SearchAdapter ad = this.adapter;
        // The tag is the position stored at bind time and indexes the adapter's current items.
        int position = ((Integer) v.getTag()).intValue();
        ad.clickListener.onAddressSelected(ad.items.get(position));
    }

    RowClickListener(SearchAdapter adapter) {
        this.adapter = adapter;
    }
}
