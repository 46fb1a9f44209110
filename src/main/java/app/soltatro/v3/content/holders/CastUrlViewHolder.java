/*
 * Caches the parent layout and title view of a cast-link row once, so CastUrlAdapter can rebind
 * recycled rows without further view lookups.
 */
package app.soltatro.v3.content.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.soltatro.v3.R;

public class CastUrlViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parentLayout;
    public TextView titleView;

    public CastUrlViewHolder(View view) {

        super(view);

        parentLayout = view.findViewById(R.id.lyt_parent);
        titleView = view.findViewById(R.id.title);

    }

}
