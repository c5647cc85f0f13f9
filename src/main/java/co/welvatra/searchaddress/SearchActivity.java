/*
 * Address search screen. Each text change, once typing has paused for 250 ms, runs performSearch,
 * which asks the presenter to start searches and records how many it started. Each AddressList
 * whose query matches the current text is fed into the adapter, which merges recent, favourite and
 * search lists, and progress hides when the completed count reaches the started count. A picked
 * row is either returned at once (recent or favourite) or handed to the presenter, and the map
 * picker returns its address through onActivityResult. A final address leaves either as an
 * activity result or by starting JourneyMainActivity, depending on whether a caller awaits it.
 */
package co.welvatra.searchaddress;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.AddressList;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.logic.model.SearchAddress;
import co.welvatra.utils.BleActivity;
import co.welvatra.utils.DestroyNotifyFragment;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends BleActivity implements AddressSelectionListener, SearchContract.SearchView {

    //region Fields
    private boolean addressFrom;
    /**
     * Set only by restoreState and written into the search box in onCreate; typing does not update
     * it, so onSaveInstanceState stores the starting query.
     */
    private String searchQuery;
    /**
     * performSearch swaps in a fresh, empty adapter, and onSearchResults sets it on the list
     * again.
     */
    private SearchAdapter adapter;

    @BindView(R.id.journey__et_search)
    EditText mEtSearch;

    @BindView(R.id.journey__rv_search_results)
    RecyclerView mRvSearchResults;

    private SearchContract.SearchPresenter presenter;

    /**
     * startedSearches is the count returned by startSearch, and completedSearches counts results
     * accepted for the current text; for example, with 3 started, the third matching result hides
     * the progress.
     */
    private int startedSearches;
    private int completedSearches;
    //endregion

    //region LifeCycle
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_search);
        ButterKnife.bind(this);
        MyApp.getInstance().component.inject(this);

        presenter = new AddressSearchPresenterImpl();

        // Intent extras are read after the saved state and override it for both keys; a key
        // missing from the intent resets searchQuery to null and the flag to false.
        restoreState(savedInstanceState);
        restoreState(getIntent().getExtras());

        // textChanges emits the current text on subscribe and again for the setText below;
        // debounce folds emissions that arrive within 250 ms on the io scheduler, and
        // performSearch then runs on the main thread.
        RxTextView.textChanges(mEtSearch)
                .debounce(250, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchTextConsumer(this));

        mEtSearch.setText(searchQuery);
        // Places the cursor after the restored text.
        mEtSearch.setSelection(mEtSearch.getText().length());
        if (addressFrom)
            mEtSearch.setHint(R.string.journey_search_from_hint);
        else
            mEtSearch.setHint(R.string.journey_search_to_hint);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvSearchResults.setLayoutManager(linearLayoutManager);
        adapter = new SearchAdapter(new ArrayList<>(), this);
        mRvSearchResults.setAdapter(adapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that restoreState reads.
        outState.putString("extra_search_query", searchQuery);
        outState.putBoolean("extra_is_address_from", addressFrom);
    }

    @OnClick(R.id.search__container_pick_from_map)
    void onPickFromMapClick() {
        Intent intent = new Intent(this, PickFromMapActivity.class);
        intent.putExtra("extra_is_address_from", addressFrom);
        // Request code 222 is matched in onActivityResult.
        startActivityForResult(intent, 222);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 222) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                Address result = (Address) data.getSerializableExtra("extra_searched_address");
                // Only addresses with both coordinates non-zero are stored as recent; an address
                // on the equator or the prime meridian is returned but not saved.
                if (result.latitude != 0 && result.longitude != 0) {
                    presenter.addRecentAddress(new RecentSearchAddress(result));
                }
                returnSelectedAddress(result);
                return;
            }

        } else {
            // Other request codes go to the superclass; a cancelled or empty result for 222 falls
            // through and does nothing.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    //endregion

    //region AddressSelectionListener
    @Override
    public final void onAddressSelected(Address result) {
        ViewUtils.hideKeyboard(this);

        // Recent and favourite rows are returned at once, a recent row after the presenter updates
        // it; any other row must be a SearchAddress, as the cast requires, and goes to the
        // presenter.
        if (result.isRecentSearch() || result.isFavourite()) {
            if (result.isRecentSearch()) {
                presenter.updateRecentAddress((RecentSearchAddress) result);
            }
            returnSelectedAddress(result);
        } else {
            presenter.selectSearchAddress(this, (SearchAddress) result);
        }
    }
    //endregion

    //region SearchContract.SearchView
    @Override
    public final void showDialog(DestroyNotifyFragment dialog) {
        // Hides the keyboard before a presenter dialog is shown.
        ViewUtils.hideKeyboard(this);
        super.showDialog(dialog);
    }

    @Override
    public final void onSearchResults(AddressList addressList) {
        // Results whose query name does not match the current text, ignoring case, are dropped, so
        // they neither count toward completedSearches nor touch the list.
        if (addressList.name.equalsIgnoreCase(mEtSearch.getText().toString())) {

            new StringBuilder("results ").append(addressList.elementType.getName()).append(" addresses ").append(addressList.addresses);
            FileLogger.flush();

            List<? extends Address> results = addressList.addresses;
            Class elementType = addressList.elementType;
            ++completedSearches;
            new StringBuilder("search done ").append(completedSearches).append(" started ").append(startedSearches);
            FileLogger.flush();

            // When every started search has reported, progress stops and the keyboard is shown
            // again after a 200 ms timer.
            if (completedSearches == startedSearches) {
                showProgress(false);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 200);
                // With startedSearches reset to 0, later matching results push completedSearches
                // past it, so this block runs once per search.
                startedSearches = 0;
            }
            if (results != null) {
                adapter.refreshResults(results, elementType);
                // at most three recent and three favourite addresses, then all search addresses
                adapter.items.clear();
                // For example, 5 recent, 1 favourite and 4 search addresses give 3 + 1 + 4 = 8
                // rows, with the recents already sorted newest first.
                adapter.items.addAll(adapter.recentAddresses.subList(0, Math.min(3, adapter.recentAddresses.size())));
                adapter.items.addAll(adapter.favouriteAddresses.subList(0, Math.min(3, adapter.favouriteAddresses.size())));
                adapter.items.addAll(adapter.searchAddresses);
                adapter.notifyDataSetChanged();
            }

            adapter.notifyDataSetChanged();
            // The adapter must be set again because performSearch replaced it with one that the
            // list is not yet showing.
            mRvSearchResults.setAdapter(adapter);
        } else {
            eventLogger.logWithStack("ignoring results for " + addressList.name + " current text is " + mEtSearch.getText(), 4);
        }
    }

    @Override
    public final void returnSelectedAddress(final Address selectedAddress) {
        // With no caller awaiting a result, the address is sent on to JourneyMainActivity;
        // otherwise it is returned with RESULT_OK. Both paths carry the same two extras.
        if (getCallingActivity() == null) {
            Intent intent = new Intent(this, JourneyMainActivity.class);
            intent.putExtra("extra_searched_address", selectedAddress);
            intent.putExtra("extra_is_address_from", addressFrom);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_searched_address", selectedAddress);
            intent.putExtra("extra_is_address_from", addressFrom);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    //endregion

    //region Private Implementation
    private void restoreState(final Bundle bundle) {
        if (bundle != null) {
            addressFrom = bundle.getBoolean("extra_is_address_from");
            searchQuery = bundle.getString("extra_search_query");
        }
    }

    /**
     * Called on the main thread from SearchTextConsumer, and it reads the query from the box
     * itself.
     */
    final void performSearch() throws Exception {
        String query = mEtSearch.getText().toString();
        showProgress(true);
        // The counter and adapter are reset so that results for the new query build on an empty
        // adapter.
        completedSearches = 0;
        adapter = new SearchAdapter(new ArrayList<>(), this);
        // The returned count is what completedSearches must reach before progress hides.
        startedSearches = presenter.startSearch(this, query, locationManager2.getLastLatLng());
    }
    //endregion
}
