/*
 * Pages like the grid listener does, but for a linear layout, and it also passes every scroll
 * delta to an optional ScrollCallback before the paging check. A request needs a nonzero vertical
 * delta, so a horizontal-only scroll or a zero-delta scrolled event never triggers loading.
 * loading stays set until advancePage runs, and markEnded stops requests until reset.
 */
package app.soltatro.v3.utils.adapters.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LinearPaginationListener extends PaginationState {

    private int totalItemCount;
    private int lastVisiblePosition;
    private LoadMoreListener loadMoreListener;
    private ScrollCallback scrollCallback;
    private boolean loading = false;
    private int visibleThreshold = 10;
    private int page = 0;
    private boolean ended = false;
    private RecyclerView recyclerView;

    public LinearPaginationListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attachScrollListener();
    }

    private void attachScrollListener() {
        // Read once; the RecyclerView must already hold a LinearLayoutManager or this cast fails.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll event, even while loading or after the end is marked.
                if (scrollCallback != null) {
                    scrollCallback.onScroll(dx, dy);
                }

                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Request the next page once the end of the list comes within the threshold during a vertical scroll
                if (!loading && !ended && totalItemCount <= (lastVisiblePosition + visibleThreshold) && dy != 0) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set after onLoadMore returns, so an advancePage called synchronously inside
                    // the callback is undone and the flag stays set.
                    loading = true;
                }
            }
        });
    }

    @Override
    public void reset() {
        this.page = 1;
        loading = false;
        ended = false;
    }

    @Override
    public void advancePage() {
        loading = false;
        page++;
    }

    @Override
    public void markEnded() {
        ended = true;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface ScrollCallback {
        void onScroll(int dx, int dy);
    }
}
