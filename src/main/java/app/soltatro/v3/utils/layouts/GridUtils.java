/*
 * Derives the grid's column count from the screen width in dp, and each card's pixel width so that
 * the spacing fits around and between the cards.
 */
package app.soltatro.v3.utils.layouts;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Column count and card width of the video grids, from the screen width: a column per 180 dp, at
 * least two, with 8 dp between cards and at the edges.
 */
public class GridUtils {

    private static final int COLUMN_DP = 180;
    private static final int SPACING_DP = 8;

    public static int getSpanCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 px at density 2.625 is 411 dp, and 411 / 180 gives 2 columns.
        return Math.max(2, (int) (metrics.widthPixels / metrics.density) / COLUMN_DP);
    }

    public static int getItemWidth(int spanCount, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int spacing = Math.round(SPACING_DP * metrics.density);
        // With the same screen, spacing is 21 px and each card is (1080 − 63) / 2 = 508 px.
        return (metrics.widthPixels - spacing * (spanCount + 1)) / spanCount;
    }
}
