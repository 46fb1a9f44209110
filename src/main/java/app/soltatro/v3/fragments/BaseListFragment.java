/*
 * Provides a base for list pages, holding a RecyclerView, an optional swipe-to-refresh layout, a
 * scroll listener and an ad adapter for subclasses to fill. After the view exists it listens to
 * AdsStatusHub and joins the event bus. A pull to refresh posts OnAdsStatusChanged, which
 * subclasses handle to reload. onDestroy releases the ad adapter and leaves the bus.
 */
package app.soltatro.v3.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;

import app.soltatro.v3.R;
import app.soltatro.v3.utils.EndlessScrollListener;
import app.soltatro.v3.utils.EventBus.BusEvent;
import app.soltatro.v3.utils.EventBus.EventBusHelper;
import app.soltatro.v3.utils.status.AdsStatusHub;

import pw.ioob.nativeads.MoPubRecyclerAdapter;

public class BaseListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, AdsStatusHub.AdsStatusListener {


    // Refresh variables
    private boolean refreshing = false;

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // refreshLayout is set only in onViewCreated and stays null if the layout has no swipe
        // container.
        refreshLayout.setRefreshing(refreshing);
    }

    // The recyclerView
    public RecyclerView recyclerView;

    // Refresh layout
    private SwipeRefreshLayout refreshLayout;

    // Endless scroll listener
    public EndlessScrollListener scrollListener;

    // Ads loading adapter
    public MoPubRecyclerAdapter adapter;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdsStatusHub.getInstance().addListener(this);

        refreshLayout = view.findViewById(R.id.swipe_container);

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(R.color.adTextColor);
        }

        // Bus registration lasts until onDestroy, so a recreated view on the same fragment would
        // otherwise register it again.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addListener in onViewCreated. Bus registration is kept until onDestroy.
        AdsStatusHub.getInstance().removeListener(this);
    }


    @Override
    public void onAdsStatusChanged() {

    }

    /**
     * The search filter of this page; pages that can be searched override it.
     */
    public Filter getFilter() {
        return null;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onRefresh() {
        // The refresh reuses the ad-status reload path: subscribers that handle this event reload
        // their lists.
        EventBusHelper.post(BusEvent.OnAdsStatusChanged);
    }

    @Override
    public void onDestroy() {

        // Only subclasses set adapter, and only when ads are enabled.
        if (adapter != null)
            adapter.destroy();

        EventBusHelper.unregister(this);

        super.onDestroy();
    }
}
