/*
 * Screen that lists saved favourite addresses and downloaded journeys in one swipeable list. Each
 * resume starts the presenter's two loads and installs a new, empty adapter. Results reach the
 * adapter through showFavourites and showRecent, which merge them into its sorted list. Row taps,
 * edits and deletes come back through the FavouriteItemActions methods. These look up the item by
 * position, then either start JourneyMainActivity or hand the work to the presenter.
 */
package co.welvatra.settings.favourites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.FavouriteItem;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.web.ProfileMapper;
import co.welvatra.utils.BaseActivity;
import co.welvatra.utils.DestroyNotifyFragment;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

public class FavouritesActivity extends BaseActivity implements FavouritesContract.View, FavouriteItemActions {

    FavouritesController presenter;

    ProfileMapper favouritesRepository;

    ViewUtils keyboardUtils;

    private FavouritesAdapter adapter;

    @BindView(R.id.favourites__rv)
    RecyclerView mRvFavourites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        ButterKnife.bind(this);
        MyApp.getInstance()
                .component
                .inject(this);

        mRvFavourites.setLayoutManager(new LinearLayoutManager(this));

        // The presenter is created directly here, not injected, so each activity instance has its
        // own.
        this.presenter = new FavouritesController();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.loadOfflineJourneys(this);
        presenter.loadFavourites(this);

        // A fresh adapter on every resume discards rows from the previous visit, so reloaded lists
        // are not added twice. Attributes.Mode.Single lets only one row stay swiped open at a
        // time.
        adapter = new FavouritesAdapter(new ArrayList<FavouriteItem>(), this);
        adapter.setMode(Attributes.Mode.Single);
        mRvFavourites.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        presenter.stop();
        super.onPause();
    }

    @OnClick
    void onBackArrowClick() {
        onBackPressed();
    }

    @OnClick
    void onAddJourneyClick() {
        Toast.makeText(this, "Under development...", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void showDialog(DestroyNotifyFragment d) {
        // EditFavouriteDialog opens the keyboard itself for its name field, so the keyboard is
        // hidden only before other dialogs.
        if (!(d instanceof EditFavouriteDialog)) {
            ViewUtils.hideKeyboard(this); // hide keyboard for different dialog , besides enter name dialog
        }
        super.showDialog(d);
    }

    @Override
    public void showFavourites(List<FavouriteAddress> favourites) {
        // Lists that arrive while no adapter exists are dropped. Each address is wrapped in a
        // FavouriteItem before the merge.
        if (adapter != null) {
            List<FavouriteItem> favs = new ArrayList<>();
            for (FavouriteAddress address : favourites) {
                favs.add(new FavouriteItem(address));
            }
            adapter.addItems(favs);
        }
    }

    @Override
    public void showRecent(List<JourneyData> recent) {
        if (adapter != null) {
            List<FavouriteItem> items = new ArrayList<>();
            for (JourneyData journeyData : recent) {
                // Each downloaded journey becomes an item built from its label and its JSON file
                // name.
                items.add(new FavouriteItem(journeyData.label,
                        journeyData.jsonFileName()));
            }
            adapter.addItems(items);
        }
    }

    @Override
    public void openJourney(JourneyData journeyData) {
        Intent journeyIntent = new Intent(FavouritesActivity.this, JourneyMainActivity.class);
        journeyIntent.putExtra("extra_offline_journey", journeyData);
        startActivity(journeyIntent);
    }

    @Override
    public void removeItem(int position) {
        adapter.items.remove(position);
        // Worked example: removing row 1 of five leaves four rows. The range update rebinds the
        // rows from 1 onward, so the row that moved up gets tag 1 instead of its old tag 2, and
        // the click listeners read that tag as the position.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.items.size());
    }

    @Override
    public void updateItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void openItem(int position) {
        FavouriteItem item = adapter.getItem(position);
        // Only FAVOURITE and DOWNLOADED items respond to a tap. A downloaded item is restored by
        // the presenter from its welvatraId.
        if (item.type == FavouriteItem.ItemType.FAVOURITE) {
            // open journey with selected address set as destination
            FavouriteAddress address = item.toFavouriteAddress();
            Intent journeyIntent = new Intent(FavouritesActivity.this, JourneyMainActivity.class);
            journeyIntent.putExtra("extra_searched_address", address);
            journeyIntent.putExtra("extra_is_address_from", false);
            startActivity(journeyIntent);
        } else if (item.type == FavouriteItem.ItemType.DOWNLOADED) {
            presenter.restoreOfflineJourney(this, item.welvatraId);
        }
    }

    @Override
    public void editItem(int position) {
        final FavouriteItem item = adapter.getItem(position);
        EditFavouriteDialog dialog = EditFavouriteDialog.newInstance(item.label);
        // The listener keeps this row's position and item, so the entered name goes to
        // presenter.updateFavouriteName for the same row.
        dialog.listener = new FavouriteEditListener(this, position, item);
        showDialog(dialog);
    }

    /**
     * Passes the row's item and position to presenter.deleteFavourite.
     */
    @Override
    public void deleteItem(int position) {
        FavouriteItem item = adapter.getItem(position);
        presenter.deleteFavourite(FavouritesActivity.this, position, item);
    }
}
