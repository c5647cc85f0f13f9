/*
 * Drives the home screen: onCreate binds views, injects services, and wires the drawer, the
 * favourites list and the map. HomeController does the loading and reports back through the
 * HomeView methods. Each onResume clears the list and asks the controller to check for an app
 * update. As a BleActivity it also handles the device: a completed transfer triggers a firmware
 * check, and confirming starts the update with the screen kept on. The controller is stopped in
 * onDestroy.
 */
package co.welvatra.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.welvatra.R;
import co.welvatra.journey.JourneyEventListener;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.journey.JourneyDataManager;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.FavouriteItem;
import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.searchaddress.SearchActivity;
import co.welvatra.settings.favourites.FavouritesActivity;
import co.welvatra.settings.preferences.PreferencesActivity;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.WelvatraException;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: greeting, search box, a map with the parked bike and the favourites, the list of
 * favourites and offline journeys, and a drawer to the other screens.
 */
public class HomeActivity extends BleActivity implements HomeContract.HomeView, JourneyEventListener,
        OnMapReadyCallback, NavigationView.OnNavigationItemSelectedListener {

    NavigationView mNavigationView;
    DrawerLayout drawer;
    Toolbar mToolbar;
    ImageView mIvWelvatraLogo;
    ImageView mMapOverlay;
    TextView mTvHelloUser;
    TextView mEtSearch;
    RecyclerView mRvFavourites;

    ProfileMapper profileMapper;
    AppPreferences prefs;
    JourneyDataManager journeyHelper;

    private HomeController presenter;
    private HomeFavouritesAdapter adapter;
    private GoogleMap map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Views are bound before injection and before the controller exists, so everything below
        // can use them.
        ButterKnife.bind(this);
        MyApp.getInstance().component.inject(this);
        presenter = new HomeController();

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar,
                R.string.home_drawer_open, R.string.home_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toggle icon to match whether the drawer is open.
        toggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);

        mRvFavourites.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty; onResume and the controller fill it.
        adapter = new HomeFavouritesAdapter(new ArrayList<>(), this);
        mRvFavourites.setAdapter(adapter);

        // The map is a preview; a tap on it opens the journey planner.
        mMapOverlay.setOnClickListener(v -> startActivity(new Intent(this, JourneyMainActivity.class)));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.home__map)).getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter appends favourites and offline journeys, so the list is emptied first.
        adapter.updateJourneys(null);
        presenter.checkForUpdate(this);
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    void onSearchClick() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("extra_is_address_from", false);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item; unknown ids return false, so the item is not shown as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.home__menu_journey:
                startActivity(new Intent(this, JourneyMainActivity.class));
                return true;
            case R.id.home__menu_favourites:
                startActivity(new Intent(this, FavouritesActivity.class));
                return true;
            case R.id.home__menu_preferences:
                startActivity(new Intent(this, PreferencesActivity.class));
                return true;
        }
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // map is stored before the controller is told, so isMapReady is already true during that
        // call.
        presenter.onMapReady(map, this);
    }

    // HomeContract.HomeView

    @Override
    public boolean isMapReady() {
        return map != null;
    }

    @Override
    public void showUser(UserModel user) {
        // A null or empty name gives the plain greeting and puts the email in the drawer header.
        boolean named = !TextUtils.isEmpty(user.name);
        mTvHelloUser.setText(named ? getString(R.string.home_hello_user, user.name) : getString(R.string.home_hello));
        TextView drawerName = mNavigationView.getHeaderView(0).findViewById(R.id.home__tv_drawer_name);
        drawerName.setText(named ? user.name : user.email);
        presenter.showPark(user.lastParked, this);
        // The photo is looked up through the loaded user.
        presenter.loadProfilePhoto(this);
    }

    @Override
    public void showImage(byte[] bytes) {
        // A null array, or bytes that do not decode, give no bitmap, and the header photo is left
        // as it was.
        Bitmap photo = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (photo != null) {
            ImageView drawerPhoto = mNavigationView.getHeaderView(0).findViewById(R.id.home__iv_drawer_photo);
            drawerPhoto.setImageBitmap(photo);
        }
    }

    @Override
    public void showFavourites(List<FavouriteAddress> addresses) {
        List<FavouriteItem> items = new ArrayList<>();
        for (FavouriteAddress address : addresses) items.add(new FavouriteItem(address));
        adapter.updateJourneys(items);
    }

    @Override
    public void showOfflineJourneys(List<JourneyData> offline) {
        List<FavouriteItem> items = new ArrayList<>();
        // Each offline journey is shown by its label and identified by its JSON file name.
        for (JourneyData journey : offline) items.add(new FavouriteItem(journey.label, journey.jsonFileName()));
        adapter.updateJourneys(items);
    }

    @Override
    public void showJourney(JourneyData data) {
        Intent intent = new Intent(this, JourneyMainActivity.class);
        // The whole JourneyData goes into the intent, so it must be Parcelable or Serializable.
        intent.putExtra("extra_offline_journey", data);
        startActivity(intent);
    }

    @Override
    public void showUpdateRequired() {
        // Posted to the UI thread, so the controller may call this from a background thread.
        runOnUiThread(new UpdatePromptTask(this));
    }

    /** A favourite opens the journey planner towards it; an offline journey is restored. */
    @Override
    public void onJourneyEvent(FavouriteItem item) {
        // Any type other than FAVOURITE is treated as an offline journey.
        if (item.type == FavouriteItem.ItemType.FAVOURITE) {
            Intent intent = new Intent(this, JourneyMainActivity.class);
            intent.putExtra("extra_searched_address", item.toFavouriteAddress());
            intent.putExtra("extra_is_address_from", false);
            startActivity(intent);
        } else {
            presenter.restoreOfflineJourney(this, item.welvatraId);
        }
    }

    // Device and firmware update

    /** With the device's state known, the presenter checks for newer firmware. */
    @Override
    public void onTransferComplete(DeviceState deviceState) {
        super.onTransferComplete(deviceState);
        presenter.checkFirmwareUpdate(this);
    }

    /** Newer firmware is available for the device. */
    @Override
    public void onFirmwareUpdateAvailable(Firmware firmware) {
        // The confirmation is posted to the UI thread, as BLE callbacks may arrive on another
        // thread.
        runOnUiThread(new UpdateConfirmTask(this, firmware));
    }

    void startFirmwareUpdate(Firmware firmware) {
        // The screen stays on during the transfer; the success or failure path clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.startFirmwareUpdate(firmware, this);
    }

    /** The firmware transfer ended: its callback calls this on the UI thread. */
    @Override
    public void retry() {
        new UpdateSuccessTask(this).run();
    }

    /** After the success dialog, the device is asked for its state again. */
    void onFirmwareUpdated() {
        presenter.refreshStatus();
    }

    @Override
    public void showError(WelvatraException e) {
        // The base class shows the error first. The flag is then cleared for every error, not only
        // firmware ones, and clearing a flag that is not set changes nothing.
        super.showError(e);
        runOnUiThread(new ClearKeepScreenOnTask(this));
    }

    void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            logEvent("no app store: " + e.getMessage());
        }
    }
}
