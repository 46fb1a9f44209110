package app.soltatro.v3.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.content.adapters.VideoAdapter;
import app.soltatro.v3.api.ApiClient;
import app.soltatro.v3.api.ApiService;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.utils.ErrorHandler;
import app.soltatro.v3.utils.EndlessScrollListener;
import app.soltatro.v3.utils.EventBus.BusEvent;
import app.soltatro.v3.utils.adapters.SearchBoxFilter;
import app.soltatro.v3.utils.ads.AdUtils;
import app.soltatro.v3.utils.ads.NativeAds;
import app.soltatro.v3.utils.layouts.GridSpacingDecoration;
import app.soltatro.v3.utils.layouts.GridUtils;
import app.soltatro.v3.utils.player.PlaybackLauncher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of videos for one category, fetched page by page as the user scrolls and reloaded when the
 * ads status changes.
 */
public class CategoryItemsFragment extends BaseListFragment {

    // Root view
    protected View rootView;

    // Channel adapter
    public VideoAdapter channelsAdapter;

    // Filter variables
    private SearchBoxFilter filter = new SearchBoxFilter();

    public Filter getFilter() {
        if (filter == null)
            filter = new SearchBoxFilter();

        return filter;
    }

    // Category variables
    private String categoryId;

    /* TAG */
    private String tag = "CategoryItemsFragment";
    private final ApiService apiService = ApiClient.getApiService();
    private CompositeDisposable disposables = new CompositeDisposable();

    /* Layout */
    private int spanCount;
    private int itemWidth;
    public RecyclerView.ItemDecoration itemDecoration;
    public GridLayoutManager layoutManager;

    /*
    * Event Bus listener
    * Handle the messages from the event bus
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {

        if (event == BusEvent.OnAdsStatusChanged) {
            // Reload the list; a pull to refresh also reloads through here (BaseListFragment.onRefresh)
            reloadList();
        }
    }

    /**
     * Requires fragment arguments; a missing category_id falls back to "0".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Get the category id
        categoryId = getArguments().getString("category_id", "0");

        // Composed view
        final View rootView = inflater.inflate(R.layout.fragment_content, container, false);
        // Kept in a field so later callbacks can anchor their snackbars.
        this.rootView = rootView;

        setHasOptionsMenu(true);

        recyclerView = rootView.findViewById(R.id.mListViewLay);

        // Adapter changes never change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);

        // Get the number of spans wanted
        spanCount = GridUtils.getSpanCount(getContext());
        // Based on the span count, return the width
        itemWidth = GridUtils.getItemWidth(spanCount, getContext());

        // The decoration and the layout manager must use the same span count;
        // onConfigurationChanged rebuilds both together.
        itemDecoration = new GridSpacingDecoration(spanCount, itemWidth);
        recyclerView.addItemDecoration(itemDecoration);

        layoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Create the scroll listener
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Scroll pages are appended, never replacing what is shown.
                loadChannels(page, false);
            }
        };

        // Pages after the first come only from this listener; the first page is loaded by
        // reloadList and onRefresh.
        recyclerView.addOnScrollListener(scrollListener);

        // Create channel adapter
        channelsAdapter = new VideoAdapter((BaseActivity) getActivity(), recyclerView);
        // The adapter is created here so reloadList in onViewCreated can wrap it.
        channelsAdapter.setClickListener(this::openPlayer);

        // Filter
        filter.configure(SearchBoxFilter.SearchTypes.channel, channelsAdapter);


        return rootView;
    }

    private void openPlayer(Video video) {
        // Null videos are ignored instead of opening the player.
        if (video != null) {
            PlaybackLauncher.playVideo((BaseActivity) getActivity(), video);
        }
    }


    /** Refresh the list contents for the ads / no ads version. */
    public void reloadList() {

        // With ads, the RecyclerView gets a wrapper around channelsAdapter using grid layouts;
        // items still go into channelsAdapter.
        if (AdUtils.isAdsEnabled(getActivity())) {
            if (adapter != null)
                adapter.destroy();
            adapter = NativeAds.createAdapter(getActivity(), channelsAdapter, NativeAds.gridBinder);
            adapter.loadAds(AdUtils.getAdUnitId(R.string.nativeAd));

            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setAdapter(channelsAdapter);
        }

        channelsAdapter.notifyDataSetChanged();

        // Load the first page
        loadChannels(1, true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The superclass must set refreshLayout first, because reloadList loads and loading calls
        // setRefreshing on it.
        super.onViewCreated(view, savedInstanceState);

        // Reload the channel adapter
        reloadList();
    }



    /**
     * Loads a list of channels from the current page.
     *
     * @param page        Page to load.
     * @param replaceList Indicates that the list shouldn't be combined with the previous ones.
     */
    public void loadChannels(int page, final boolean replaceList) {

        // Unlike loadCategories there is no in-flight check: every call sends a request, and each
        // one is held in disposables.
        setRefreshing(true);

        disposables.add(apiService
                .getChannelsByCategory(this.categoryId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(listItems -> onChannelsLoaded(replaceList, listItems), error -> onLoadError(error)));

    }


    /**
     * Callback of channels loading action.
     *
     * @param replaceList Indicates that the list shouldn't be combined with the previous ones.
     * @param listItems   Retrieved channel items.
     */
    private void onChannelsLoaded(boolean replaceList, ArrayList<Video> listItems) throws Exception {

        setRefreshing(false);

        // Check if no results were found
        if (listItems.size() == 0) {

            // The emptiness check runs before unpublished items are removed. An empty page while
            // items are shown ends paging silently; only an empty first load shows the error.
            if (channelsAdapter != null && channelsAdapter.getItemCount() >= 1) return;

            // Show error (Empty response)
            Snackbar.make(rootView, "Error: No se encontro ningun canal.", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();

            return;
        }

        // Store the current list position; a replaced list starts again at 0
        int currentListPosition = replaceList ? 0 : channelsAdapter.getOriginalCount();

        // Clear items if needed
        if (replaceList) {
            channelsAdapter.clear();
            // Tells the RecyclerView the old rows are gone before new ones are appended; the
            // scroll listener is then reset so paging starts over.
            channelsAdapter.notifyDataSetChanged();

            // Reset the pager value
            scrollListener.resetState();
        }

        // Remove unpublished items
        for (Iterator<Video> iterator = listItems.iterator(); iterator.hasNext(); ) {
            Video video = iterator.next();

            // Filtering runs before the append, so the inserted count covers only published
            // videos. A page of 10 with 2 unpublished appends and reports 8.
            if (!video.published) {
                iterator.remove();
            }
        }

        // Add the channels to the current list
        channelsAdapter.appendItems(VideoAdapter.wrapItems(listItems));

        // Update adapter
        channelsAdapter.notifyItemRangeInserted(currentListPosition, listItems.size());
    }


    /**
     * Error callback of channels loading action.
     *
     * @param throwable Error object.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        // Errors show the same message as an empty response before the shared handler runs.
        setRefreshing(false);

        // Show error (Empty response)
        Snackbar.make(rootView, "Error: No se encontro ningun canal.", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show();

        ErrorHandler.handle(getActivity(), throwable);
    }


    /**
     * Only called when the host keeps running across the orientation change instead of being
     * recreated. Both branches rebuild the grid the same way; other orientation values leave it as
     * it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The old decoration is removed first, otherwise the spacings of both would add up.
            recyclerView.removeItemDecoration(itemDecoration);

            // Get the number of spans wanted
            spanCount = GridUtils.getSpanCount(getContext());
            // Based on the span count, return the width
            itemWidth = GridUtils.getItemWidth(spanCount, getContext());

            itemDecoration = new GridSpacingDecoration(spanCount, itemWidth);
            recyclerView.addItemDecoration(itemDecoration);

            // Keeps the column count equal to the span count the new decoration was built with.
            layoutManager.setSpanCount(spanCount);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.removeItemDecoration(itemDecoration);

            // Get the number of spans wanted
            spanCount = GridUtils.getSpanCount(getContext());
            // Based on the span count, return the width
            itemWidth = GridUtils.getItemWidth(spanCount, getContext());

            itemDecoration = new GridSpacingDecoration(spanCount, itemWidth);
            recyclerView.addItemDecoration(itemDecoration);

            layoutManager.setSpanCount(spanCount);
        }
    }


    /* Callback destroy */
    @Override
    public void onDestroy() {

        // Cancels the pending requests so their callbacks cannot touch a destroyed fragment.
        disposables.dispose();

        super.onDestroy();
    }
}
