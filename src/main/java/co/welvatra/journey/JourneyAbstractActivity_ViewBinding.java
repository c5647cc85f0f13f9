/*
 * Butter Knife binding for JourneyAbstractActivity that looks up the five journey views in the
 * given source view and routes taps on the add-favourite icon to onAddAddressToFavouritesClick.
 * unbind clears the activity's view fields and detaches the click listener, and it may run only
 * once.
 */
package co.welvatra.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import co.welvatra.R;

public class JourneyAbstractActivity_ViewBinding implements Unbinder {
  private JourneyAbstractActivity target;

  private View addFavouriteView;

  public JourneyAbstractActivity_ViewBinding(final JourneyAbstractActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain all five views.
    target.mEtAddressFrom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__et_address_from, "field 'mEtAddressFrom'", TextView.class);
    target.mEtAddressTo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__et_address_to, "field 'mEtAddressTo'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.journey__iv_add_favourite, "field 'mIvAddToFavourite' and method 'onAddAddressToFavouritesClick'");
    target.mIvAddToFavourite = butterknife.internal.Utils.castView(view, R.id.journey__iv_add_favourite, "field 'mIvAddToFavourite'", ImageView.class);
    // Kept separately so unbind can detach the click listener after the activity field has been
    // nulled.
    addFavouriteView = view;
    // The debouncing listener drops a second tap that arrives before the first has finished, which
    // avoids opening the favourite flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddressToFavouritesClick();
      }
    });
    target.mIvDownloadJourney = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__iv_download, "field 'mIvDownloadJourney'", ImageView.class);
    target.mIvJourneyBlurOverlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.journey__map_blur_view, "field 'mIvJourneyBlurOverlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    JourneyAbstractActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAddressFrom = null;
    target.mEtAddressTo = null;
    target.mIvAddToFavourite = null;
    target.mIvDownloadJourney = null;
    target.mIvJourneyBlurOverlay = null;

    addFavouriteView.setOnClickListener(null);
    addFavouriteView = null;
  }
}
