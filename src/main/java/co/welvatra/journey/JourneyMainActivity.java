/*
 * Screen where the user picks a start and a destination, sees the computed routes on a map, can
 * save a route for offline use, and runs a journey through start, pause, arrival, end and bike
 * parking. Tapping an address opens the search screen with request code 333. Its result comes back
 * through onActivityResult into restoreState, which sets the from or to address and marks routes
 * stale. onResume then calls loadRoutes, which either asks JourneyMainPresenter for new routes or
 * redraws saved offline ones, unless a journey is running. syncPresenter pushes the addresses and
 * the offline journey into the presenter, and the public methods setOfflineJourney,
 * showTripSummary and updateJourneyState take results back into the view.
 */
package co.welvatra.journey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.rings.RingsActivity;
import co.welvatra.searchaddress.SearchActivity;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.ConfirmDialog;
import co.welvatra.utils.DestroyNotifyFragment;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class JourneyMainActivity extends JourneyAbstractActivity {
	/**
	 * Last non-null bundle given to restoreState. onSaveInstanceState copies the searched address
	 * out of it, and it saves nothing extra until one bundle has arrived.
	 */
	private Bundle        savedState;
	/**
	 * Set from handleJourneyState's return in onJourneyStateToggleClick. While true, the next
	 * non-null device packet that arrives when the presenter is not active clears it and calls
	 * changeJourneyState.
	 */
	private boolean       pendingStateToggle = false;
	/**
	 * Extra route points added by long presses through addWaypoint. They are cleared when a search
	 * result arrives, and every route request passes them on.
	 */
	private Set<GeoPoint> waypoints          = new HashSet<>();

	@BindView(R.id.journey__btn_toggle_state) View           mContainerIvJourneyState;
	@BindView(R.id.journey__iv_state) ImageView      mIvJourneyState;
	@BindView(R.id.journey__tv_time) TextView       mTvTime;
	@BindView(R.id.journey__tv_distance) TextView       mTvDistance;
	@BindView(R.id.journey__container_welvatra_guide) LinearLayout   mContainerGuide;
	@BindView(R.id.journey__tv_time_remaining) TextView       mTvTimeRemaining;
	@BindView(R.id.journey__tv_distance_remaining) TextView       mTvDistanceRemaining;
	@BindView(R.id.view_park_bike) ParkBikeView   mParkBikeView;
	@BindView(R.id.view_thief_alert) ThiefAlertView mThiefAlertView;
	@BindView(R.id.journey_state_container) LinearLayout   mJourneyStateContainer;
	@BindView(R.id.journey_details_container) LinearLayout   mJourneyDetails;
	@BindView(R.id.journey__tv_state) TextView       mTvJourneyState;
	@BindView(R.id.map_container) FrameLayout    mMapContainer;
	@BindView(R.id.journey_end_container) FrameLayout    mBtnEndJourney;

	/**
	 * When true, loadRoutes requests new routes instead of redrawing saved ones. It starts true,
	 * so the first resume builds routes. restoreState sets it false only when its bundle carries
	 * an offline journey. onPause sets it from whether a usable route existed, and addWaypoint and
	 * a search result force it true.
	 */
	private boolean routesStale = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_journey_main);
		// Views must be bound before restoreState, because restoreState writes the searched
		// address into the address text fields.
		ButterKnife.bind(this);
		MyApp.getInstance().component.inject(this);
		journeyPresenter = new JourneyMainPresenter(this);
		// A recreated screen takes its saved state; only a new one reads the intent extras.
		// savedState ends up holding the last non-null bundle.
		restoreState(savedInstanceState);
		if (savedInstanceState == null) restoreState(getIntent().getExtras());
		loadMap();
	}

	@Override
	public void onResume() {
		super.onResume();
		// While a journey is active the drawn route is left alone. Otherwise loadRoutes rebuilds
		// it or redraws the offline one.
		if (!((JourneyMainPresenter) journeyPresenter)
				.isJourneyActive()) {
			loadRoutes();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		JourneyMainPresenter presenter = (JourneyMainPresenter) journeyPresenter;
		// Snapshot the journey before location updates stop feeding the presenter.
		presenter.journeyData = presenter.buildJourneyData();
		presenter.locationService.removeListener(presenter);
		// With no active route, or an empty route list, the next onResume requests routes again.
		// Otherwise the existing ones are kept.
		routesStale = presenter.activeRoute == null ||
				presenter.routes.isEmpty();
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the presenter reports isActive.
		if (!((JourneyMainPresenter) journeyPresenter)
				.isActive()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		((JourneyMainPresenter) journeyPresenter)
				.detachView();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 333 is the address search started by both address taps. On RESULT_OK, restoreState
		// applies the returned address, and then the old waypoints are dropped. routesStale is
		// forced true, overriding what restoreState derived, so the next onResume builds a fresh
		// route. Other result codes for 333 are ignored.
		switch (requestCode) {
			case 333:
				switch (resultCode) {
					case Activity.RESULT_OK:
						restoreState(data.getExtras());
						waypoints.clear();
						routesStale = true;
						break;
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onDone() {
		// Completion is passed to the base handler only when no journey is active.
		if (!((JourneyMainPresenter) journeyPresenter)
				.isJourneyActive()) {
			super.onDone();
		}
	}

	@Override
	public final void onError(WelvatraException e) {
		// Posted to the UI thread so the progress change and base error handling run there,
		// whatever thread delivers the error.
		runOnUiThread(() -> {
			showProgress(false);
			super.onError(e);
		});
	}

	@Override
	public final void onConnecting() {
		((JourneyMainPresenter) journeyPresenter)
				.requestDeviceInfo();
	}

	@Override
	public final void onPacket(DeviceState deviceState) {
		// Ignored while the presenter is active. A null state goes to the base handler. A non-null
		// one cancels the presenter's journey, and if a toggle was waiting it hides progress,
		// clears the flag and applies changeJourneyState with the waypoints and whether an offline
		// journey exists.
		if (!((JourneyMainPresenter) journeyPresenter)
				.isActive()) {
			runOnUiThread(() -> {
				if (deviceState == null) {
					super.onPacket(deviceState);
				} else {
					((JourneyMainPresenter) journeyPresenter)
							.cancelJourney();
					if (pendingStateToggle) {
						showProgress(false);
						pendingStateToggle = false;
						((JourneyMainPresenter) journeyPresenter)
								.changeJourneyState(waypoints, offlineJourney != null);
					}
				}
			});
		}
	}

	/**
	 * Pushes the addresses to the presenter and redraws the waypoint markers. When routes are
	 * stale, it drops the offline journey and the presenter's journeyData so old routes are not
	 * reused, then requests new routes only if the addresses are valid. Otherwise it redraws the
	 * saved offline routes if there are any. routesStale is not cleared here, because onPause
	 * recomputes it.
	 */
	private void loadRoutes() {
		logEvent("load routes = " + routesStale);
		syncPresenter();
		((JourneyMainPresenter) journeyPresenter)
				.showAddressMarkers(waypoints);
		if (routesStale) {
			offlineJourney = null;
			((JourneyMainPresenter) journeyPresenter).journeyData = null;
			runIfAddressesValid(() -> {
				if (map != null) {
					// Map scrolling is turned back on in showTripSummary.
					map.getUiSettings()
							.setScrollGesturesEnabled(false); // disable map gestures until new routes are loaded
				}
				showProgress(true);
				((JourneyMainPresenter) journeyPresenter)
						.buildRoute(fromAddress, toAddress, waypoints);
			});
		} else if (null != offlineJourney) {
			((JourneyMainPresenter) journeyPresenter)
					.showRoutes(offlineJourney.calculatedRoutes);
		}
	}

	/**
	 * Runs the action only when both addresses exist and their coordinates differ. The check uses
	 * exact double equality, so two points that differ in the last decimal count as different.
	 * Otherwise it queues an error dialog. The dialog uses the from-address message when the start
	 * is missing, and the general message when the destination is missing or both points are the
	 * same.
	 */
	private void runIfAddressesValid(Runnable runnable) {
		boolean      bothAddressesSet = fromAddress != null && this.toAddress != null;
		boolean      sameAddress      = bothAddressesSet && fromAddress.latitude == this.toAddress.latitude
				&& fromAddress.longitude == this.toAddress.longitude;
		boolean      isValidRoute     = bothAddressesSet && !sameAddress;
		int          msgResId         = fromAddress == null ? R.string.journey_error_address_from : R.string.journey_error_addresses;
		if (isValidRoute) {
			runnable.run();
		} else {
			runWhenReady(() -> { // display error dialog
				ConfirmDialog dialog = ConfirmDialog.newErrorDialog();
				dialog.setMessage(msgResId);
				showDialog(dialog);
			});
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The offline journey is saved whenever one exists. The searched address and its from/to
		// flag are copied forward from the last restored bundle, so a recreated screen re-applies
		// the same search result through restoreState. Nothing is added before any bundle has been
		// restored.
		super.onSaveInstanceState(outState);
		if (savedState != null) {
			JourneyData offlineJourney = this.offlineJourney;
			if (offlineJourney != null) {
				outState.putSerializable("extra_offline_journey", offlineJourney);
			}
			Address searchedAddress = (Address) savedState.getSerializable("extra_searched_address");
			if (searchedAddress != null) {
				outState.putSerializable("extra_searched_address", searchedAddress);
				outState.putBoolean("extra_is_address_from", savedState.getBoolean("extra_is_address_from", false));
			}
		}
	}

	@Override
	protected final SupportMapFragment getMapFragment() {
		return (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.journey__map);
	}

	@Override
	protected final void runPendingWhenReady() {
		// The log is flushed first, then the base class runs its queued work. Unless the presenter
		// is active, the addresses are resynced and the saved offline routes are drawn.
		FileLogger.flush();
		super.runPendingWhenReady();
		if (!((JourneyMainPresenter) journeyPresenter)
				.isActive()) {
			syncPresenter();
			if (offlineJourney != null) {
				((JourneyMainPresenter) journeyPresenter)
						.showRoutes(offlineJourney.calculatedRoutes);
			}
		}
	}

	@OnClick
	void onAddressFromClick() {
		// Ignored while the presenter is active. Opens search with the current text as the query,
		// and the result returns to onActivityResult under code 333 with the from flag true.
		if (!((JourneyMainPresenter) journeyPresenter)
				.isActive()) {
			String       name   = mEtAddressFrom.getText()
			                                    .toString();
			Intent       intent = new Intent(this, SearchActivity.class);
			intent.putExtra("extra_is_address_from", true);
			intent.putExtra("extra_search_query", name);
			startActivityForResult(intent, 333);
		}
	}

	@OnClick
	void onAddressToClick() {
		// Same as the from side, except that the flag false makes restoreState write toAddress and
		// update the favourite icon.
		if (!((JourneyMainPresenter) journeyPresenter)
				.isActive()) {
			String       name   = mEtAddressTo.getText()
			                                  .toString();
			Intent       intent = new Intent(this, SearchActivity.class);
			intent.putExtra("extra_is_address_from", false);
			intent.putExtra("extra_search_query", name);
			startActivityForResult(intent, 333);
		}
	}

	@OnClick
	void onDownloadRouteClick() {
		// The tutorial appears until the user picks don't-show-again. OK records false, so it
		// shows again next time. Both buttons continue to confirmSaveRoute.
		if (userSession.isTutorialDownloadShown()) {
			confirmSaveRoute();
		} else {
			runWhenReady(() -> {
				JourneyTutorialDialog dialog = JourneyTutorialDialog.newInstance();
				dialog.layoutRes = R.layout.dialog_tutorial_download_journey;
				dialog.resultListener = dontShowAgain -> {
					mIvJourneyBlurOverlay.setVisibility(View.GONE);
					userSession.setTutorialDownloadShown(dontShowAgain);
					confirmSaveRoute();
				};
				showDialog(dialog);
			});
		}
	}

	@Override
	public final void showDialog(DestroyNotifyFragment dialog) {
		// hide the keyboard for every dialog except the offline journey dialog
		if (!(dialog instanceof NewOfflineJourneyDialog)) {
			ViewUtils.hideKeyboard(this);
		}
		super.showDialog(dialog);
	}

	private void confirmSaveRoute() {
		// Runs only with valid addresses. It asks for a label, pre-filled with the route name.
		// Confirming snapshots the presenter's current journey as offlineJourney under the typed
		// label, updates the download icon and queues the downloaded dialog. Cancel and dismiss
		// only hide the blur overlay.
		runIfAddressesValid(() -> runWhenReady(() -> {
			// Both addresses are set here. Each side uses the favourite label if there is one,
			// else the short address, e.g. "Home - 12 Main St".
			String                routeLabel = (fromAddress.isFavourite() ? ((FavouriteAddress) fromAddress).label : fromAddress.addressShort) +
					" - " + (toAddress.isFavourite() ? ((FavouriteAddress) toAddress).label : toAddress.addressShort);
			ConfirmDialog.TextConfirmDialogListener dialogListener = new ConfirmDialog.TextConfirmDialogListener() {
				@Override
				public void onTextConfirmed(String text) {
					offlineJourney = ((JourneyMainPresenter) journeyPresenter).buildJourneyData();
					offlineJourney.label = text;
					updateDownloadIcon(offlineJourney);
					runWhenReady(JourneyMainActivity.this::showDownloadedDialog);
				}

				@Override
				public void onCancel() {
					mIvJourneyBlurOverlay.setVisibility(View.GONE);
				}

				@Override
				public void onDismiss() {
					mIvJourneyBlurOverlay.setVisibility(View.GONE);
				}
			};
			ConfirmDialog dialog = ConfirmDialog.newOfflineJourneyDialog(routeLabel);
			dialog.textListener = dialogListener;
			showDialog(dialog);
		}));
	}

	final void showDownloadedDialog() {
		JourneyDownloadedDialog dialog = JourneyDownloadedDialog.newInstance();
		// Undo discards the snapshot and resets the icon. OK shows progress and hands the snapshot
		// to the presenter to save, and setOfflineJourney hides that progress when it is called.
		dialog.listener = new JourneyDownloadedDialog.DownloadedDialogListener() {
			@Override
			public void onUndo() {
				offlineJourney = null;
				updateDownloadIcon(null);
				mIvJourneyBlurOverlay.setVisibility(View.GONE);
			}

			@Override
			public void onOk() {
				showProgress(true);
				((JourneyMainPresenter) journeyPresenter)
						.saveOfflineJourney(offlineJourney);
			}
		};
		showDialog(dialog);
	}

	public final void setOfflineJourney(JourneyData offlineJourney) {
		// A null journey clears the saved route and its icon. Either way, the overlay and the
		// saving progress are hidden.
		this.offlineJourney = offlineJourney;
		updateDownloadIcon(offlineJourney);
		mIvJourneyBlurOverlay.setVisibility(View.GONE);
		showProgress(false);
	}

	@OnClick
	void onJourneyStateToggleClick() {
		// A true result from the presenter means the state change waits for a device packet, which
		// onPacket then completes.
		runIfAddressesValid(() -> pendingStateToggle = ((JourneyMainPresenter) journeyPresenter).handleJourneyState(waypoints, offlineJourney != null));
	}

	@OnClick
	void onJourneyEndClick() {
		((JourneyMainPresenter) journeyPresenter)
				.endJourney();
		// One-shot listener that removes itself after the first layout change, so NoOpRunnable is
		// queued once, after the panels below are hidden.
		mMapContainer.addOnLayoutChangeListener(
				new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						runWhenReady(NoOpRunnable.INSTANCE);
						mMapContainer.removeOnLayoutChangeListener(this);
					}
				}
		);
		// Hiding these panels changes the map container's layout, which fires the one-shot
		// listener above.
		mJourneyStateContainer.setVisibility(View.GONE);
		mContainerGuide.setVisibility(View.GONE);
		mJourneyDetails.setVisibility(View.GONE);
		mParkBikeView.setVisibility(View.VISIBLE);
		// After ending: park the bike or skip parking, then the thief alert, whose OK opens
		// the rings screen.
		mParkBikeView.setOnBikeParkedListener(skipParking -> {
			((JourneyMainPresenter) journeyPresenter)
					.parkJourney(skipParking);
			mParkBikeView.setVisibility(View.GONE);
			mThiefAlertView.setVisibility(View.VISIBLE);
			mThiefAlertView.setOnOkBtnClickListener(v -> openRingsActivity());
		});
	}

	final void openRingsActivity() {
		((JourneyMainPresenter) journeyPresenter)
				.markParked();
		finish();
		Intent intent = new Intent(this, RingsActivity.class);
		intent.putExtra("extra_offline_journey", offlineJourney);
		startActivity(intent);
	}

	public final void showTripSummary(SerializableRouteInfo selectedRoute) {
		// Re-enables the scrolling that loadRoutes turned off while routes were being built.
		// Estimated time and distance are truncated to int before formatting.
		if (map != null) {
			map.getUiSettings()
			   .setScrollGesturesEnabled(true);
		}
		//show duration and distance
		String duration = JourneyMainPresenter.formatDuration((int) selectedRoute.estimatedTime);
		String distance = ((JourneyMainPresenter) journeyPresenter).formatDistance((int) selectedRoute.estimatedDistance);
		mTvTime.setText(duration);
		mTvDistance.setText(distance);
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		// The bundle can come from saved state, the launch intent or a search result, and null
		// leaves everything unchanged. A bundle without an offline journey marks routes stale. A
		// searched address fills the from side only when the flag is true; the flag defaults to
		// false, which means the destination. Only the destination side updates the favourite
		// icon.
		super.restoreState(savedInstanceState);
		if (savedInstanceState != null) {
			savedState = savedInstanceState;
			routesStale = savedInstanceState.getSerializable("extra_offline_journey") == null;
			Address searchedAddress = (Address) savedInstanceState.getSerializable("extra_searched_address");
			boolean  isAddressFrom   = savedInstanceState.getBoolean("extra_is_address_from", false);
			if (searchedAddress != null) {
				if (isAddressFrom) {
					mEtAddressFrom.setText(searchedAddress.addressShort);
					fromAddress = searchedAddress;
				} else {
					mEtAddressTo.setText(searchedAddress.addressShort);
					toAddress = searchedAddress;
					updateFavouriteIcon(toAddress);
				}
			}
		}
	}

	private void syncPresenter() {
		// Null addresses are skipped, so the presenter keeps its earlier values. journeyData is
		// always overwritten, and set to null when there is no offline journey.
		if (fromAddress != null) {
			((JourneyMainPresenter) journeyPresenter)
					.setOrigin(fromAddress);
		}
		if (toAddress != null) {
			((JourneyMainPresenter) journeyPresenter)
					.setDestination(toAddress);
		}
		((JourneyMainPresenter) journeyPresenter).journeyData = offlineJourney;
	}

	public final void updateJourneyState(JourneyManager.JourneyState state) {
		// Converts 5 dp to pixels with rounding. At density 2.0, 5*2+0.5 = 10.5, which casts to 10
		// px of left padding for the start icon.
		int linearMargin = (int) (5 * getResources()
		                                  .getDisplayMetrics().density + 0.5f);
		switch (state) {
			case NOT_STARTED:
			case STAND_BY:
				mIvJourneyState.setImageResource(R.mipmap.ic_start_journey);
				mIvJourneyState.setPadding(linearMargin, 0, 0, 0);
				mJourneyStateContainer.setVisibility(View.GONE);
				break;
			case IN_PROGRESS:
				// Near the hub the screen switches to the end-journey layout, showing elapsed time
				// and the distance covered so far. For example, a route started 90 s ago with 3000
				// estimated and 1200 remaining shows 90 s and 1800.
				if (journeyManager.isArrivingAtHub()) {
					mIvJourneyBlurOverlay.setVisibility(View.GONE);
					mContainerGuide.setVisibility(View.GONE);
					mBtnEndJourney.setVisibility(View.VISIBLE);
					mContainerIvJourneyState.setVisibility(View.GONE);
					mTvDistanceRemaining.setVisibility(View.GONE);
					mTvTimeRemaining.setVisibility(View.GONE);
					long now = new Date().getTime();
					showDurationAndDistance(
							(int) ((now - ((JourneyMainPresenter) journeyPresenter)
									.getRoute().started.getTime()) / 1_000)
							, (int) (((JourneyMainPresenter) journeyPresenter)
									.getRoute().estimatedDistance -
									((JourneyMainPresenter) journeyPresenter)
											.getRoute().remainingDistance));
					mJourneyStateContainer.setVisibility(View.VISIBLE);
					mTvJourneyState.setText(getString(R.string.journey_state_arriving));
				} else {
					// Otherwise the screen shows the remaining time and distance with the pause
					// icon.
					mContainerGuide.setVisibility(View.VISIBLE);
					mBtnEndJourney.setVisibility(View.GONE);
					mIvJourneyState.setImageResource(R.mipmap.ic_pause_journey);
					mIvJourneyState.setPadding(0, 0, 0, 0);
					mTvDistanceRemaining.setVisibility(View.VISIBLE);
					mTvTimeRemaining.setVisibility(View.VISIBLE);
					showDurationAndDistance(
							(int) ((JourneyMainPresenter) journeyPresenter)
									.getRoute().remainingTime
							, (int) ((JourneyMainPresenter) journeyPresenter)
									.getRoute().remainingDistance);
					mJourneyStateContainer.setVisibility(View.GONE);
					runWhenReady(NoOpRunnable.INSTANCE);
				}
				// The download icon stays hidden in both in-progress cases.
				mIvDownloadJourney.setVisibility(View.GONE);
				break;
			case PAUSED:
				// Paused uses the same start icon as not-started, but keeps the end button and
				// remaining figures visible.
				mIvJourneyState.setImageResource(R.mipmap.ic_start_journey);
				mIvJourneyState.setPadding(linearMargin, 0, 0, 0);
				mIvJourneyBlurOverlay.setVisibility(View.GONE);
				mContainerGuide.setVisibility(View.GONE);
				mBtnEndJourney.setVisibility(View.VISIBLE);
				mJourneyStateContainer.setVisibility(View.VISIBLE);
				mTvJourneyState.setText(getString(R.string.journey_state_paused));
				showDurationAndDistance(
						(int) ((JourneyMainPresenter) journeyPresenter)
								.getRoute().remainingTime
						, (int) ((JourneyMainPresenter) journeyPresenter)
								.getRoute().remainingDistance);
				break;
		}
	}

	private void showDurationAndDistance(int duration, int distance) {
		//show duration and distance
		String durationText = JourneyMainPresenter.formatDuration(duration);
		String distanceText = ((JourneyMainPresenter) journeyPresenter).formatDistance(distance);
		mTvTime.setText(durationText);
		mTvDistance.setText(distanceText);
	}

	public final void addWaypoint(LatLng latLng) {
		// Each added point rebuilds the route immediately, including all waypoints.
		waypoints.add(new GeoPoint(latLng.latitude, latLng.longitude));
		routesStale = true;
		loadRoutes();
	}

	public final void showLongPressTutorial() {
		// OK records false, so this tutorial shows again on the next call. Only don't-show-again
		// stops it.
		if (!userSession.isTutorialLongpressShown()) {
			runWhenReady(() -> {
				LongPressTutorialDialog dialog = LongPressTutorialDialog.newInstance();
				dialog.layoutRes = R.layout.dialog_tutorial_long_press_map;
				dialog.resultListener = dontShowAgain -> {
					mIvJourneyBlurOverlay.setVisibility(View.GONE);
					userSession.setTutorialLongpressShown(dontShowAgain);
				};
				showDialog(dialog);
			});
		}
	}
}
