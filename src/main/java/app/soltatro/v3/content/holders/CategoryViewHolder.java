/*
 * Looks up the parent layout, image and title views of a category row once at creation, and
 * CategoryAdapter reuses these references on every bind. An id missing from the layout leaves its
 * field null.
 */
package app.soltatro.v3.content.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.soltatro.v3.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parentLayout;
    public ImageView imageView;
    public TextView titleView;

    public CategoryViewHolder(View view) {

        super(view);

        parentLayout = view.findViewById(R.id.lyt_parent);
        imageView = view.findViewById(R.id.image);
        titleView = view.findViewById(R.id.title);

    }

}
