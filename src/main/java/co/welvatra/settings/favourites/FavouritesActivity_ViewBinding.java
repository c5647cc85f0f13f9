/*
 * Binds FavouritesActivity's RecyclerView and wires the back-arrow and add-journey views to
 * onBackArrowClick and onAddJourneyClick. Each lookup fails if its id is missing from the layout.
 * Clicks pass through DebouncingOnClickListener, so a quick second tap is ignored.
 */
package co.welvatra.settings.favourites;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import co.welvatra.R;

public class FavouritesActivity_ViewBinding implements Unbinder {
  private FavouritesActivity target;

  private View viewBackArrow;

  private View viewAddJourney;

  public FavouritesActivity_ViewBinding(final FavouritesActivity target, View source) {
    this.target = target;

    View view;
    target.mRvFavourites = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favourites__rv, "field 'mRvFavourites'", RecyclerView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.favourites__iv_back_arrow, "method 'onBackArrowClick'");
    viewBackArrow = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBackArrowClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.favourites__btn_add_journey, "method 'onAddJourneyClick'");
    viewAddJourney = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onAddJourneyClick();
      }
    });
  }

  @Override
  public void unbind() {
    FavouritesActivity target = this.target;
    // A second unbind throws because target is cleared first. Detaching both click listeners and
    // nulling the fields stops the views from referring to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFavourites = null;

    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
    viewAddJourney.setOnClickListener(null);
    viewAddJourney = null;
  }
}
