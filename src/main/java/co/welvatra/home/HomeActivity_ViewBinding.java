/*
 * Binds HomeActivity's view fields to the views inside a given root and wires the search field's
 * click to onSearchClick. The constructor looks up each view by id and assigns it straight into
 * the target's fields. unbind reverses this by nulling those fields and removing the click
 * listener. The target reference also marks whether the binding is still live, so an instance can
 * be unbound only once.
 */
package co.welvatra.home;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    /**
     * Kept only so that unbind can detach the click listener from the search view.
     */
    private View searchView;

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
        // another type. The quoted text names the field in that message.
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.home__navigation_view, "field 'mNavigationView'", NavigationView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.home__drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.home__toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvWelvatraLogo = Utils.findRequiredViewAsType(source, R.id.home__iv_welvatra_logo, "field 'mIvWelvatraLogo'", ImageView.class);
        target.mMapOverlay = Utils.findRequiredViewAsType(source, R.id.home__map_overlay_view, "field 'mMapOverlay'", ImageView.class);
        target.mTvHelloUser = Utils.findRequiredViewAsType(source, R.id.home__tv_hello_user, "field 'mTvHelloUser'", TextView.class);
        // The view is fetched once and cast separately because it serves both the mEtSearch field
        // and the click handler.
        View view = Utils.findRequiredView(source, R.id.home__et_search, "field 'mEtSearch' and method 'onSearchClick'");
        target.mEtSearch = Utils.castView(view, R.id.home__et_search, "field 'mEtSearch'", TextView.class);
        searchView = view;
        // DebouncingOnClickListener lets only the first of several clicks arriving together
        // through, so a quick double tap calls onSearchClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onSearchClick();
            }
        });
        target.mRvFavourites = Utils.findRequiredViewAsType(source, R.id.home__rv_favourites, "field 'mRvFavourites'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws, since target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationView = null;
        target.drawer = null;
        target.mToolbar = null;
        target.mIvWelvatraLogo = null;
        target.mMapOverlay = null;
        target.mTvHelloUser = null;
        target.mEtSearch = null;
        target.mRvFavourites = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
