/*
 * ButterKnife binding that assigns the search box and results list to the activity's fields and
 * routes clicks on the pick-from-map container to onPickFromMapClick; unbind nulls those fields
 * and the listener.
 */
package co.welvatra.searchaddress;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View pickFromMapView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of another type; the string names the field in that error.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.journey__et_search, "field 'mEtSearch'", EditText.class);
    target.mRvSearchResults = Utils.findRequiredViewAsType(source, R.id.journey__rv_search_results, "field 'mRvSearchResults'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search__container_pick_from_map, "method 'onPickFromMapClick'");
    pickFromMapView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onPickFromMapClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled; a second unbind throws.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRvSearchResults = null;

    pickFromMapView.setOnClickListener(null);
    pickFromMapView = null;
  }
}
