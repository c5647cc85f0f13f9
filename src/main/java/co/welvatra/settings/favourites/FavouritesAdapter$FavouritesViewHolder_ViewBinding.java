/*
 * Fills the five view fields of FavouritesAdapter.FavouritesViewHolder from one row's root: the
 * swipe layout, the type icon, the name text, and the edit and delete containers. ButterKnife.bind
 * in the holder's constructor reaches this class. Every lookup fails if its id is missing from the
 * row view it is given.
 */
package co.welvatra.settings.favourites;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import co.welvatra.R;

import com.daimajia.swipe.SwipeLayout;

public class FavouritesAdapter$FavouritesViewHolder_ViewBinding implements Unbinder {
  private FavouritesAdapter.FavouritesViewHolder target;

  public FavouritesAdapter$FavouritesViewHolder_ViewBinding(FavouritesAdapter.FavouritesViewHolder target,
      View source) {
    // No click listeners are set here; FavouritesAdapter.onBindViewHolder attaches them on each
    // bind, together with the position tags.
    this.target = target;

    target.swipe = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.row_settings_favourites__swipe_layout, "field 'swipe'", SwipeLayout.class);
    target.ivType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.row_settings_favourites__iv_type, "field 'ivType'", ImageView.class);
    target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.row_settings_favourites__tv_name, "field 'tvName'", TextView.class);
    target.editContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.row_settings_favourites__edit_container, "field 'editContainer'", LinearLayout.class);
    target.deleteContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.row_settings_favourites__delete_container, "field 'deleteContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavouritesAdapter.FavouritesViewHolder target = this.target;
    // Clearing target before nulling the fields makes a repeated unbind throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.ivType = null;
    target.tvName = null;
    target.editContainer = null;
    target.deleteContainer = null;
  }
}
