/*
 * Base adapter for grid lists that builds a LinearPaginationListener over the same RecyclerView
 * and uses it as the adapter's pagination state.
 */
package app.soltatro.v3.utils.adapters;

import android.support.v7.widget.RecyclerView;

import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.utils.adapters.pagination.LinearPaginationListener;

public abstract class GridListAdapter extends BaseListAdapter {
    public GridListAdapter(BaseActivity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, new LinearPaginationListener(recyclerView));
    }
}
