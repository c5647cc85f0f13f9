/*
 * ButterKnife binding for one search-result row: it fills the holder's icon, name and container
 * fields from the row view and nulls them on unbind.
 */
package co.welvatra.searchaddress;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class SearchAdapter$ViewHolderSearchedPlaces_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolderSearchedPlaces target;

  public SearchAdapter$ViewHolderSearchedPlaces_ViewBinding(SearchAdapter.ViewHolderSearchedPlaces target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or belongs to a view of another
    // type.
    target.ivType = Utils.findRequiredViewAsType(source, R.id.place_searched_iv_type, "field 'ivType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.place_searched_tv_name, "field 'tvName'", TextView.class);
    target.rowContainer = Utils.findRequiredViewAsType(source, R.id.place_searched_row_container, "field 'rowContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.ViewHolderSearchedPlaces target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivType = null;
    target.tvName = null;
    target.rowContainer = null;
  }
}
