/*
 * Shows a map where a tap places a marker and starts a reverse lookup of that point; when the
 * lookup returns, the marker is titled with the found address. onCreate restores the from/to flag
 * and requests the map, and onMapReady wires the tap listener and starts location tracking, whose
 * first fix centres the camera once. The OK button returns the chosen Address and the flag as an
 * activity result, or shows a hint if no point was tapped.
 */
package co.welvatra.searchaddress;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.model.Address;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Lets the user pick an address by tapping the map.
 * The address of the tapped point is requested and shown as the marker title.
 */
public class PickFromMapActivity extends BleActivity implements LocationManager.AddressListener, LocationManager.LocationListener, GoogleMap.OnMapClickListener, OnMapReadyCallback {

    //region Fields
    private boolean addressFrom;
    private GoogleMap map;
    /**
     * Set to a coordinates-only Address on each tap, then replaced by the lookup result; it stays
     * null until the first tap, which is what onBtnOkClick checks.
     */
    private Address selectedAddress;
    private Marker marker;
    /**
     * Lets only the first non-null location fix move the camera, so later fixes leave the view
     * where the user has moved it.
     */
    private boolean cameraCentered;

    /**
     * Filled by the injector, not by ButterKnife; the inject call in onCreate sets it before
     * onMapReady can use it.
     */
    LocationManager locationTracker;
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_from_map);
        ButterKnife.bind(this);
        MyApp.getInstance().component.inject(this);
        // Intent extras are read after the saved state, so when both hold the flag the intent's
        // value wins.
        restoreState(savedInstanceState);
        restoreState(getIntent().getExtras());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.pick_from_map__map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this);
        LatLng myLocation = null;
        // Passes the last known position if there is one, otherwise null, together with an empty
        // marker list.
        if (locationTracker.getLastLatLng() != null) {
            myLocation = locationTracker.getLastLatLng().toLatLng();
        }
        ViewUtils.zoomToMarkers(map, new ArrayList<>(), myLocation);
        locationTracker.startWithMap(this, map, this);
    }

    @OnClick
    void onBackArrowClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick
    void onBtnOkClick() {
        // A tap sets selectedAddress at once, so OK can return an address whose lookup has not yet
        // filled in its text.
        if (selectedAddress != null) {
            Intent intent = new Intent();
            // These are the same extra keys that SearchActivity reads in onActivityResult.
            intent.putExtra("extra_searched_address", selectedAddress);
            intent.putExtra("extra_is_address_from", addressFrom);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ViewUtils.showToast(this, R.string.pick_from_map_tap_to_select, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location fixes from reaching this screen while it is paused.
        locationTracker.removeListener(this);
    }

    @Override
    public final void onLocation(Location location) {
        if (!cameraCentered && location != null) {
            // The first fix moves the camera to zoom level 12.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12);
            map.moveCamera(cameraUpdate);
            cameraCentered = true;
        }
    }
    //endregion

    //region Private Implementation
    @Override
    public final void onAddressResult(Address address) {
        // Titles whichever marker is current and replaces the coordinates-only address with the
        // looked-up one.
        marker.setTitle(address.address);
        marker.showInfoWindow();
        selectedAddress = address;
    }

    private void restoreState(Bundle bundle) {
        if (bundle != null) {
            addressFrom = bundle.getBoolean("extra_is_address_from");
        }
    }
    //endregion

    //region GoogleMap.OnMapClickListener
    @Override
    public void onMapClick(LatLng latLng) {

        // Only one marker is kept, so the previous tap's marker is removed.
        if (marker != null) {
            marker.remove();
        }

        int drawable;

        // The from/to flag picks the marker icon.
        if (addressFrom) {
            drawable = R.mipmap.ic_marker_pick_address_from;
        } else {
            drawable = R.mipmap.ic_marker_pick_address_to;
        }

        marker = map.addMarker(new MarkerOptions().position(latLng).title(getString(R.string.pick_from_map_obtaining_address)).icon(BitmapDescriptorFactory.fromResource(drawable)).draggable(false));
        marker.showInfoWindow();
        // The coordinates-only address is stored before the lookup so that OK works at once;
        // requestAddress reports back through onAddressResult.
        selectedAddress = new Address(latLng.latitude, latLng.longitude);
        locationTracker.requestAddress(selectedAddress, this);
    }
    //endregion
}
