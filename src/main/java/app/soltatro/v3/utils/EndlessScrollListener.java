/*
 * Drives paged loading for a RecyclerView with a LinearLayoutManager. On each scroll event it
 * compares the item count and the last visible position with the count recorded when the last page
 * arrived, and calls onLoadMore with the next page number. The loading flag alternates: it is set
 * after each request and cleared when the list grows.
 */
package app.soltatro.v3.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list scrolls within visibleThreshold items of its end. Page 1 is
 * loaded by the owner; each new page is asked for once, after the previous one has grown the list.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts true because page 1 is already expected when the listener is attached.
     */
    private boolean loading = true;
    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // A page has arrived once the list grows past the count the last page left.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // Any other count is a search result, which asks for no page. Owners that clear the list
        // call resetState.
        if (!loading && totalItemCount == previousTotalItemCount
                && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            // Example: page 1 brings 3 items, so previousTotalItemCount becomes 3. With the last
            // visible position at 2, 2 + 5 > 3, so page 2 is requested with totalItemsCount 3.
            // Nothing more is requested until the count passes 3.
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    public void resetState() {
        // After a reset, the next growth from zero counts as page 1, and the following request is
        // for page 2.
        currentPage = 1;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
