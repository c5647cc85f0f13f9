/*
 * Looks up the three views of a favourites row and assigns them to a HomeFavouritesViewHolder,
 * then clears them again on unbind. A missing or mistyped view makes the constructor throw, and
 * unbind can run only once.
 */
package co.welvatra.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class HomeFavouritesAdapter$HomeFavouritesViewHolder_ViewBinding implements Unbinder {
    private HomeFavouritesAdapter.HomeFavouritesViewHolder target;

    public HomeFavouritesAdapter$HomeFavouritesViewHolder_ViewBinding(HomeFavouritesAdapter.HomeFavouritesViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view has another type.
        target.ivType = Utils.findRequiredViewAsType(source, R.id.journey_favourites__iv_type, "field 'ivType'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.journey_favourites__tv_name, "field 'tvName'", TextView.class);
        target.rowContainer = Utils.findRequiredViewAsType(source, R.id.journey_favourites__route_container, "field 'rowContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeFavouritesAdapter.HomeFavouritesViewHolder target = this.target;
        // A second call throws because the target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivType = null;
        target.tvName = null;
        target.rowContainer = null;
    }
}
