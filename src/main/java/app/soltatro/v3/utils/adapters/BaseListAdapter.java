/*
 * Base for RecyclerView adapters that keep two lists. items is what the view shows, and
 * originalItems is the unfiltered set that SearchBoxFilter restores on an empty query. setItems
 * replaces what is shown and resets paging. appendItems grows both lists and then advances or ends
 * paging. A DataChangeListener hears of clears and appends. Subclasses supply the view holders and
 * the binding.
 */
package app.soltatro.v3.utils.adapters;

import android.support.v7.widget.RecyclerView;

import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.content.items.ContentItem;
import app.soltatro.v3.utils.adapters.pagination.PaginationState;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity activity;
    private List<Object> originalItems = new ArrayList<>();
    private List<Object> items = new ArrayList<>();
    private PaginationState paginationState;
    private DataChangeListener listener;
    private RecyclerView recyclerView;

    public BaseListAdapter(BaseActivity activity, RecyclerView recyclerView, PaginationState paginationState) {
        this.activity = activity;
        this.paginationState = paginationState;
        this.recyclerView = recyclerView;
    }

    public void clear() {
        items.clear();
        originalItems.clear();
        if (listener != null) {
            listener.onDataCleared();
        }
    }

    public void setItems(List<?> newItems) {
        // originalItems is filled only while it is empty, so later setItems calls from a filter
        // change what is shown but keep the full set; after clear() the next setItems fills it
        // again.
        if(originalItems != null && originalItems.size() <= 0) {
            originalItems.clear();
            originalItems.addAll(newItems);
        }
        items.clear();
        items.addAll(newItems);
        if (listener != null) {
            listener.onDataCleared();
        }
        notifyDataSetChanged();
        // Paging is reset after every replace, including one that comes from a filter result.
        getPaginationState().reset();
    }

    /**
     * Appends go into both lists, so a later empty query still restores them. An empty page marks
     * paging as ended. The caller notifies the inserted range, as it does after clear().
     */
    public void appendItems(List<?> moreItems) {
        if (moreItems.size() > 0) {
            items.addAll(moreItems);
            originalItems.addAll(moreItems);
            if (listener != null) {
                listener.onDataAppended();
            }
            getPaginationState().advancePage();
        } else {
            getPaginationState().markEnded();
        }
    }

    /**
     * Package-private because SearchBoxFilter reads it.
     */
    List<?> getOriginalItems() {
        return originalItems;
    }

    public List<ContentItem> getItems() {
        // The raw cast lets the list be read as ContentItem without a copy; an element of another
        // type fails only when it is read.
        return (List) items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getOriginalCount(){
        return originalItems.size();
    }

    protected BaseActivity getActivity() {
        return activity;
    }

    private PaginationState getPaginationState() {
        return paginationState;
    }

    /**
     * onDataCleared is called on setItems and clear(), and onDataAppended only on non-empty
     * appends.
     */
    public interface DataChangeListener {
        void onDataCleared();

        void onDataAppended();
    }
}
