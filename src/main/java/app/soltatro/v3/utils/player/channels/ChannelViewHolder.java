package app.soltatro.v3.utils.player.channels;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.soltatro.v3.R;

/**
 * A row of the player's channel list, built from player_channel_row.
 */
public class ChannelViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parentLayout;
    public ImageView imageView;
    public TextView titleView;

    public ChannelViewHolder(View view) {
        super(view);

        parentLayout = view.findViewById(R.id.lyt_parent);
        imageView = view.findViewById(R.id.image);
        titleView = view.findViewById(R.id.title);
    }
}
