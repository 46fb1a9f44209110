/*
 * Centres a grid of fixed-width cards by giving each card offsets computed only from its adapter
 * position and the parent's width.
 */
package app.soltatro.v3.utils.layouts;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spreads what is left of the list's width beside spanCount cards of itemWidth evenly between the
 * columns and at both edges; the same space goes above the first row and below every row.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int itemWidth;

    public GridSpacingDecoration(int spanCount, int itemWidth) {
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Integer division, and a parent narrower than the cards gives 0. Example: a 1080 px
        // parent with 2 columns of 500 px gives (1080 − 1000) / 3 = 26.
        int spacing = Math.max(0, (parent.getWidth() - spanCount * itemWidth) / (spanCount + 1));

        // Column 0 gets left 26 and right 13, and column 1 gets left 13 and right 26. That makes
        // both outer edges 26 and the gap between columns 13 + 13 = 26.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        if (position < spanCount) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
