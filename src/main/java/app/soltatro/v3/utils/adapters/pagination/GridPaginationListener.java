/*
 * Watches a RecyclerView with a grid layout and calls the load-more listener when the last visible
 * item comes within visibleThreshold positions of the end. After a request, the loading flag
 * blocks further requests until advancePage clears it. markEnded blocks them until reset. The
 * scroll listener is attached from the constructor, so the RecyclerView must already hold a
 * GridLayoutManager.
 */
package app.soltatro.v3.utils.adapters.pagination;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridPaginationListener extends PaginationState {

    private int totalItemCount;
    private int lastVisiblePosition;
    private LoadMoreListener loadMoreListener;
    private boolean loading = false;
    /**
     * With 40 items, a request fires once the last visible position reaches 30, since 40 <= 30 +
     * 10.
     */
    private int visibleThreshold = 10;
    private int page = 0;
    private boolean ended = false;
    private RecyclerView recyclerView;

    public GridPaginationListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attachScrollListener();
    }

    private void attachScrollListener() {
        // Captured once, so a layout manager swapped in later is never queried.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // Request the next page once the end of the list comes within the threshold
                if (!loading && !ended && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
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
}
