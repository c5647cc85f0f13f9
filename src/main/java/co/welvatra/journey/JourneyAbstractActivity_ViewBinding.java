package co.welvatra.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import co.welvatra.R;

/**
 * Fills the activity's view fields from source. They must be bound before onResume uses them.
 */
public class JourneyAbstractActivity_ViewBinding implements Unbinder {
  private JourneyAbstractActivity target;

  private View addFavouriteView;

  public JourneyAbstractActivity_ViewBinding(final JourneyAbstractActivity target, View source) {
    this.target = target;

    View view;
    target.mEtAddressFrom = butterknife.a.b.a(source, R.id.journey__et_address_from, "field 'mEtAddressFrom'", TextView.class);
    target.mEtAddressTo = butterknife.a.b.a(source, R.id.journey__et_address_to, "field 'mEtAddressTo'", TextView.class);
    // The add-favourite view is both a field and the click target, and is kept in
    // addFavouriteView.
    view = butterknife.a.b.a(source, R.id.journey__iv_add_favourite, "field 'mIvAddToFavourite' and method 'onAddAddressToFavouritesClick'");
    target.mIvAddToFavourite = butterknife.a.b.b(view, R.id.journey__iv_add_favourite, "field 'mIvAddToFavourite'", ImageView.class);
    addFavouriteView = view;
    // The override calls onAddAddressToFavouritesClick.
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onAddAddressToFavouritesClick();
      }
    });
    target.mIvDownloadJourney = butterknife.a.b.a(source, R.id.journey__iv_download, "field 'mIvDownloadJourney'", ImageView.class);
    target.mIvJourneyBlurOverlay = butterknife.a.b.a(source, R.id.journey__map_blur_view, "field 'mIvJourneyBlurOverlay'", ImageView.class);
  }
}
