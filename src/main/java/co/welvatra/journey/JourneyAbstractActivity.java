/*
 * Base journey screen that fills the origin and destination fields and keeps the favourite and
 * download icons in step with them. Addresses come from the presenter's active route, else from a
 * saved offline journey, else from the last known location, which is then reverse-geocoded.
 * Actions that open dialogs go through runWhenReady and wait until two flags are set: mapLoaded,
 * by the map-loaded callback, and layoutDone, by a one-shot global layout listener on the map
 * fragment. When the map is visible, a blurred snapshot of it is shown behind each dialog, and the
 * overlay is hidden again when the dialog's view is destroyed. Subclasses supply the map fragment
 * and start loading through loadMap.
 */
package co.welvatra.journey;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.DestroyNotifyFragment;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.ViewUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public abstract class JourneyAbstractActivity extends BleActivity implements OnMapReadyCallback {

    @BindView(R.id.journey__et_address_from)
    protected TextView mEtAddressFrom;

    @BindView(R.id.journey__et_address_to)
    protected TextView mEtAddressTo;

    @BindView(R.id.journey__iv_add_favourite)
    protected ImageView mIvAddToFavourite;

    @BindView(R.id.journey__iv_download)
    protected ImageView mIvDownloadJourney;

    @BindView(R.id.journey__map_blur_view)
    ImageView mIvJourneyBlurOverlay;

    protected AppPreferences userSession;

    protected JourneyAbstractPresenter journeyPresenter;

    protected JourneyData offlineJourney;

    Address fromAddress;

    Address toAddress;

    GoogleMap map;

    /**
     * Holds at most one deferred action; a second runWhenReady call before the map is ready
     * replaces the first.
     */
    private Runnable pendingAction;

    /**
     * Reset to false by loadMap and set by the map-loaded callback; layoutDone is also reset on
     * each resume and set by FragmentLayoutListener.
     */
    private boolean mapLoaded;
    private boolean layoutDone;

    @Override
    public void onResume() {
        super.onResume();
        // Forces deferred actions to wait for the layout pass after resume; a fresh one-shot
        // listener is registered on every resume.
        layoutDone = false;

        getMapFragment().getView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new FragmentLayoutListener(getMapFragment()));

        // An active route takes precedence, so its addresses replace any typed or saved ones.
        if (journeyPresenter.isActive()) {
            fromAddress = journeyPresenter.getRoute().addressFrom;
            toAddress = journeyPresenter.getRoute().addressTo;

        } else {
            mIvJourneyBlurOverlay.setVisibility(View.GONE);

            if (offlineJourney != null) {
                fromAddress = offlineJourney.addressFrom;
                toAddress = offlineJourney.addressTo;
            } else {
                // The last location is used as a placeholder Address until requestAddress returns
                // the resolved one, which then updates the field. If both addresses are null, both
                // start as the same location.
                if (fromAddress == null && locationManager.getLastLatLng() != null) {
                    fromAddress = locationManager.getLastLatLng();
                    locationManager.requestAddress(fromAddress, address -> {
                        fromAddress = address;
                        mEtAddressFrom.setText(fromAddress.addressShort);
                    });
                }
                if (toAddress == null && locationManager.getLastLatLng() != null) {
                    toAddress = locationManager.getLastLatLng();
                    locationManager.requestAddress(toAddress, address -> {
                        toAddress = address;
                        mEtAddressTo.setText(toAddress.addressShort);
                    });
                }
            }
        }

        mEtAddressFrom.setText((fromAddress != null) ? fromAddress.addressShort : "");
        mEtAddressTo.setText((toAddress != null) ? toAddress.addressShort : "");

        // Called after the addresses are settled, so the icon reflects the final destination,
        // including null.
        updateFavouriteIcon(toAddress);

        // Downloading is offered only when no route is active; the icon then shows whether an
        // offline journey already exists.
        if (journeyPresenter.isActive()) {
            mIvDownloadJourney.setVisibility(View.GONE);
        } else {
            mIvDownloadJourney.setVisibility(View.VISIBLE);
            updateDownloadIcon(offlineJourney);
        }

        journeyPresenter.refresh();
    }

    @OnClick(R.id.journey__iv_add_favourite)
    void onAddAddressToFavouritesClick() {
        // The tutorial goes through runWhenReady so it also gets the blurred backdrop; the
        // favourite dialog follows from onFavouriteTutorialResult.
        if (userSession.isTutorialFavouriteShown()) {
            showFavouriteDialog();
        } else {
            runWhenReady(new TutorialDialogRunnable(this));
        }
    }

    final void onFavouriteTutorialResult(boolean dontShowAgain) {
        mIvJourneyBlurOverlay.setVisibility(View.GONE);

        // Stores the checkbox value, so the tutorial appears again on the next tap unless the user
        // asked not to see it.
        userSession.setTutorialFavouriteShown(dontShowAgain);

        showFavouriteDialog();
    }

    @Override
    public void onError(WelvatraException e) {
        // Errors with code 3 are dropped. All others reach the base handler only once the map is
        // ready, or through the deferred action.
        if (e.code != 3) {
            runWhenReady(() -> super.onError(e));
        }
    }

    @Override
    public void showDialog(DestroyNotifyFragment dialogFragment) {
        // The keyboard is hidden for every dialog except NewFavouriteDialog.
        if (!(dialogFragment instanceof NewFavouriteDialog)) {
            ViewUtils.hideKeyboard(this);
        }
        super.showDialog(dialogFragment);
    }

    /**
     * Shows "add to favourites" dialog
     */
    private void showFavouriteDialog() {
        runWhenReady(new ConfirmDialogRunnable(this));
    }

    /**
     * Progress and overlay are cleared on any result. A null argument means nothing was added, so
     * the icon and toast are skipped.
     */
    public final void onFavouriteAdded(FavouriteAddress favouriteAddress) {
        showProgress(false);
        mIvJourneyBlurOverlay.setVisibility(View.GONE);
        if (favouriteAddress != null) {
            toAddress = favouriteAddress;
            updateFavouriteIcon(toAddress);

            ViewUtils.showToast(this, R.string.journey_favourite_address_added, true);
        }
    }

    /**
     * Null gives the add icon, disabled. A non-favourite address gives the add icon, enabled. A
     * favourite gives the favourite icon, disabled, so it cannot be added twice.
     */
    final void updateFavouriteIcon(Address address) {
        if (address != null && address.isFavourite()) {
            mIvAddToFavourite.setImageResource(R.mipmap.ic_route_favourite);
            mIvAddToFavourite.setEnabled(false);

        } else {
            mIvAddToFavourite.setImageResource(R.mipmap.ic_route_add_to_favourite);
            mIvAddToFavourite.setEnabled(address != null);
        }
    }

    /**
     * A saved journey shows the downloaded icon disabled; without one, the download icon stays
     * tappable.
     */
    final void updateDownloadIcon(JourneyData offlineJourney) {
        if (offlineJourney != null) {
            mIvDownloadJourney.setImageResource(R.mipmap.ic_route_downloaded);
            mIvDownloadJourney.setEnabled(false);

        } else {
            mIvDownloadJourney.setImageResource(R.mipmap.ic_route_download);
            mIvDownloadJourney.setEnabled(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in restoreState.
        if (offlineJourney != null) {
            outState.putSerializable("extra_offline_journey", offlineJourney);
        }
    }

    /**
     * A null bundle, as on first launch, leaves offlineJourney unchanged.
     */
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            offlineJourney = (JourneyData) savedInstanceState.getSerializable("extra_offline_journey");
        }
    }

    protected abstract SupportMapFragment getMapFragment();

    /**
     * Clearing both flags makes runWhenReady defer until the new map has loaded and been laid out
     * again.
     */
    protected void loadMap() {
        mapLoaded = false;
        layoutDone = false;
        getMapFragment().getMapAsync(this);
    }

    protected final boolean isMapReady() {
        return mapLoaded && layoutDone;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The callback unregisters itself after the first load, so later redraws of this map never
        // rerun the pending logic.
        this.map.setOnMapLoadedCallback(() -> {
            mapLoaded = true;
            runPendingWhenReady();

            this.map.setOnMapLoadedCallback(null);
        });
    }

    /**
     * Called from both the map-loaded and the layout callbacks; only the second of the two runs
     * anything. journeyPresenter.onMapReady runs on every call made while ready, even with no
     * pending action.
     */
    protected void runPendingWhenReady() {
        if (isMapReady()) {
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }

            journeyPresenter.onMapReady(map);
        }
    }

    /**
     * Runs the provided callback when map has been loaded
     */
    final void runWhenReady(Runnable callback) {
        logEvent("JourneyAbstractActivity.java:242 " + isMapReady());
        // A deferred callback is still wrapped in runIfVisible, so visibility is checked when it
        // finally runs, not when it was queued.
        if (!isMapReady()) {
            pendingAction = () -> runIfVisible(callback);
        } else {
            runIfVisible(callback);
        }

    }

    private void runIfVisible(Runnable onTakeSnapshot) {
        logEvent("is main thread " + (Looper.myLooper() == Looper.getMainLooper()));
        SupportMapFragment fragment = getMapFragment();
        // The snapshot is taken only from a visible, ready map; otherwise the callback runs at
        // once without an overlay.
        if (fragment != null && fragment.isVisible() && isMapReady()) {
            dialogState.takeSnapshot(map, new ViewUtils.BitmapCallback() {
                @Override
                public void run() {
                    JourneyAbstractActivity.this.logEvent("JourneyAbstractActivity.java:263 " + bitmap);
                    // A null or zero-sized snapshot skips the blur, but the callback still runs,
                    // so the dialog opens anyway.
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        Bitmap blurred = ViewUtils.blurBitmap(JourneyAbstractActivity.this, bitmap);
                        mIvJourneyBlurOverlay.setVisibility(View.VISIBLE);
                        mIvJourneyBlurOverlay.setImageBitmap(blurred);
                    }
                    onTakeSnapshot.run();
                }
            });
        } else {
            logEvent("visible " + (fragment != null && fragment.isVisible()));
            onTakeSnapshot.run();
        }
    }

    @Override
    public final void onViewDestroyed(DestroyNotifyFragment dialog) {
        // Runs for every dialog whose view is destroyed, so the blur never outlives its dialog.
        mIvJourneyBlurOverlay.setVisibility(View.GONE);

        super.onViewDestroyed(dialog);
    }

    /**
     * One-shot layout hook that marks the map fragment as laid out and gives any pending action a
     * chance to run.
     */
    private final class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private SupportMapFragment fragment;

        public FragmentLayoutListener(SupportMapFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onGlobalLayout() {
            FileLogger.flush();
            // Only the first layout after a reset counts. The listener then removes itself, so
            // each resume triggers at most one readiness check from this path.
            if (!layoutDone) {
                layoutDone = true;

                runPendingWhenReady();

                fragment.getView().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        }
    }
}
