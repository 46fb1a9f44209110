package app.soltatro.v3.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Toast;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.ActivityItems;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.content.adapters.CategoryAdapter;
import app.soltatro.v3.api.ApiClient;
import app.soltatro.v3.api.ApiService;
import app.soltatro.v3.api.ExternalLinks;
import app.soltatro.v3.api.models.media.Category;
import app.soltatro.v3.utils.ErrorHandler;
import app.soltatro.v3.utils.EventBus.BusEvent;
import app.soltatro.v3.utils.adapters.SearchBoxFilter;
import app.soltatro.v3.utils.ads.AdUtils;
import app.soltatro.v3.utils.ads.NativeAds;
import app.soltatro.v3.utils.parental.ParentalPinStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows all categories in a vertical list, rebuilds it when the ads status changes, and opens
 * ActivityItems for the category tapped.
 */
public class CategoriesFragment extends BaseListFragment {

    // Category adapter
    public CategoryAdapter categoriesAdapter;

    // Filter variables
    private SearchBoxFilter filter = new SearchBoxFilter();

    public Filter getFilter() {
        if (filter == null)
            filter = new SearchBoxFilter();

        return filter;
    }


    /* TAG */
    private String tag = "CategoriasFragment";
    private final ApiService apiService = ApiClient.getApiService();
    private Disposable disposable;



    /*
    * Event Bus listener
    * Handle the messages from the event bus
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {

        // Rebuilds the adapter so the list switches between the ads wrapper and the plain adapter.
        if (event == BusEvent.OnAdsStatusChanged) {
            // Reload the list
            setupList();
        }
    }

    @Override
    public void onRefresh() {
        // When the posted event has already started a load through setupList, the isRefreshing
        // check in loadCategories makes this call return without a second request.
        super.onRefresh();

        // Reload the categories
        loadCategories();
    }


    /**
     * On create view.
     *
     * @param inflater           Inflater.
     * @param container          Parent container.
     * @param savedInstanceState Saved state.
     * @return Composed view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Composed view
        final View rootView = inflater.inflate(R.layout.fragment_row_content, container, false);

        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.mListViewLay);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    /**
     * Loads the list of categories.
     */
    public void loadCategories() {

        // Guards calls that arrive before onCreateView has assigned recyclerView.
        if (recyclerView == null) {
            Log.e(tag, "mRecyclerView is NULL.");
            return;
        }

        // If not refreshing, start a new request
        if (!isRefreshing()) {

            setRefreshing(true);

            // Network on an io thread, results on the main thread so the callbacks can touch
            // views. Only the latest request is kept for disposal.
            disposable = apiService
                    .getCategories(ExternalLinks.channelKey)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onCategoriesLoaded, throwable -> onLoadError(throwable));
        }
    }


    /**
     * Error callback of categories loading action.
     *
     * @param throwable Error object.
     */
    private void onLoadError(Throwable throwable) throws Exception {

        // Clears the flag first so a later refresh can start a new request.
        setRefreshing(false);

        // Print the error
        throwable.printStackTrace();

        ErrorHandler.handle(getActivity(), throwable);
    }


    /**
     * Callback of categories loading action.
     */
    protected void onCategoriesLoaded(ArrayList<Category> categories) {

        // A response arriving after the fragment left its activity is ignored.
        if (getActivity() == null)
            return;

        setRefreshing(false);

        // Avoid null objects
        if (categories == null || categories.isEmpty()) {
            // Show error (Empty response)
            Snackbar.make(getView(), "Error: No se encontro ningun canal.", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
            // Returning here leaves the previously shown categories on screen.
            return;
        }


        // Add the categories to the current list
        categoriesAdapter.setItems(CategoryAdapter.wrapItems(categories));
    }


    /* Callback destroy */
    @Override
    public void onDestroy() {

        // Cancels the pending request so no callback runs after destruction.
        if (disposable != null)
            disposable.dispose();

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The superclass must set refreshLayout first, because setupList loads and loading calls
        // setRefreshing on it.
        super.onViewCreated(view, savedInstanceState);

        // Set up the list
        setupList();
    }

    /**
     * Method to setup the list, it uses a different adapter and layout type if ads are enabled or not.
     */
    public void setupList() {

        // Each call builds a fresh adapter, so current items are dropped and fetched again by
        // loadCategories.
        categoriesAdapter = new CategoryAdapter((BaseActivity) getActivity(), recyclerView);

        // Setup the filter (in case we are going to search something)
        filter.configure(SearchBoxFilter.SearchTypes.category, categoriesAdapter);

        // With ads, the RecyclerView gets a wrapper around categoriesAdapter using row layouts;
        // the data itself still lives in categoriesAdapter.
        if (AdUtils.isAdsEnabled(getActivity())) {
            if (adapter != null)
                adapter.destroy();
            adapter = NativeAds.createAdapter(getActivity(), categoriesAdapter, NativeAds.rowBinder);
            adapter.loadAds(AdUtils.getAdUnitId(R.string.nativeAd));

            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(categoriesAdapter);
        }

        categoriesAdapter.setClickListener(this::onCategoryClicked);

        // Load categories
        loadCategories();
    }

    private void onCategoryClicked(Category category) {

        // When a category is pressed
        if (ParentalPinStore.isPinSet(getActivity()) && category.adults) {
            Toast.makeText(getActivity(), R.string.category_parental, Toast.LENGTH_LONG).show();

        } else {
            Intent intent = new Intent(getActivity(), ActivityItems.class);
            intent.putExtra("category_id", category.getId());
            intent.putExtra("category_name", category.getName());
            startActivity(intent);
        }
    }
}
