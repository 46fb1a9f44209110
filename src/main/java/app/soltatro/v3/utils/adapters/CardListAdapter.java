/*
 * Base adapter for card lists that builds a GridPaginationListener over the same RecyclerView and
 * uses it as the adapter's pagination state.
 */
package app.soltatro.v3.utils.adapters;

import android.support.v7.widget.RecyclerView;

import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.utils.adapters.pagination.GridPaginationListener;

public abstract class CardListAdapter extends BaseListAdapter {
    public CardListAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, new GridPaginationListener(recyclerView));
    }
}
