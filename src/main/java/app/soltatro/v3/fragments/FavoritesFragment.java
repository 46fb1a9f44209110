package app.soltatro.v3.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.content.adapters.VideoAdapter;
import app.soltatro.v3.utils.DatabaseHandler;
import app.soltatro.v3.utils.EventBus.BusEvent;
import app.soltatro.v3.utils.adapters.SearchBoxFilter;
import app.soltatro.v3.utils.layouts.GridSpacingDecoration;
import app.soltatro.v3.utils.layouts.GridUtils;
import app.soltatro.v3.utils.player.PlaybackLauncher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Grid of the liked videos, read from DatabaseHandler each time the page is shown or refreshed.
 */
public class FavoritesFragment extends BaseListFragment {

    public VideoAdapter favoritesAdapter;

    private SearchBoxFilter filter = new SearchBoxFilter();

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event == BusEvent.OnAdsStatusChanged) {
            loadFavorites();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content, container, false);

        recyclerView = rootView.findViewById(R.id.mListViewLay);

        int spanCount = GridUtils.getSpanCount(getContext());
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, GridUtils.getItemWidth(spanCount, getContext())));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));

        favoritesAdapter = new VideoAdapter((BaseActivity) getActivity(), recyclerView);
        favoritesAdapter.setClickListener(video -> PlaybackLauncher.playVideo((BaseActivity) getActivity(), video));
        filter.configure(SearchBoxFilter.SearchTypes.favorite, favoritesAdapter);
        recyclerView.setAdapter(favoritesAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFavorites();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Likes made on the other pages show when this page comes into view.
        if (isVisibleToUser && favoritesAdapter != null) {
            loadFavorites();
        }
    }

    private void loadFavorites() {
        DatabaseHandler.DatabaseManager.INSTANCE.initialize(getContext());
        favoritesAdapter.clear();
        favoritesAdapter.setItems(VideoAdapter.wrapItems(new DatabaseHandler(getContext()).getLikedVideos()));
        setRefreshing(false);
    }
}
