// Stand-in for the MoPub native ads SDK (an ad service, not served here): no native ad ever fills.
package pw.ioob.nativeads;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps a list's own adapter so native ad rows could be placed between its rows. No ad ever
 * fills, so no ad row is inserted: every position is the original adapter's, and item count, view
 * types, creating and binding go straight to it. The original's change notifications are passed
 * on, so the rows show through this adapter.
 */
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter originalAdapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // The support library only reports single moves.
            notifyItemMoved(fromPosition, toPosition);
        }
    };

    /**
     * The activity is unused here, since no ad row is ever placed.
     */
    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter) {
        this.originalAdapter = originalAdapter;
        originalAdapter.registerAdapterDataObserver(observer);
    }

    /**
     * A renderer would draw the ads of its kind; as none fills, none is ever used.
     */
    public void registerAdRenderer(MoPubAdRenderer renderer) {
    }

    /**
     * Asks the ad service for native ads for the unit; it never fills, so no ad row is placed.
     */
    public void loadAds(String adUnitId) {
    }

    /**
     * Stops following the original adapter's changes.
     */
    public void destroy() {
        originalAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return originalAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return originalAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return originalAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        originalAdapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        originalAdapter.onBindViewHolder(holder, position, payloads);
    }
}
