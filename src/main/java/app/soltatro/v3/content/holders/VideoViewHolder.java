/*
 * Looks up the card, container, image, title and favorite checkbox of a video card once, so
 * VideoAdapter can rebind recycled cards without searching the view tree. VideoAdapter attaches
 * its click, long-click and vote handlers to container and favoriteCheckBox. An id missing from
 * the layout leaves its field null.
 */
package app.soltatro.v3.content.holders;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.soltatro.v3.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public CardView cardView;
    public RelativeLayout container;
    public ImageView imageView;
    public TextView titleView;
    public CheckBox favoriteCheckBox;

    public VideoViewHolder(View view) {

        super(view);

        cardView = view.findViewById(R.id.cardView);
        container = view.findViewById(R.id.container);
        imageView = view.findViewById(R.id.image);
        titleView = view.findViewById(R.id.title);
        favoriteCheckBox = view.findViewById(R.id.btn_favorite);
    }
}
