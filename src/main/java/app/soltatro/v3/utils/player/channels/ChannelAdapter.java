/*
 * Binds the player's channel list. Each row is inflated from player_channel_row into a
 * CategoryViewHolder and shows the channel's trimmed name and thumbnail. A tap goes to the single
 * ChannelClickListener. Items come from GridListAdapter's getItems and are unwrapped with asVideo.
 */
package app.soltatro.v3.utils.player.channels;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.content.holders.CategoryViewHolder;
import app.soltatro.v3.utils.ErrorHandler;
import app.soltatro.v3.utils.adapters.GridListAdapter;

/**
 * The player's channel list: one row per channel with its name and thumbnail (the views of a
 * category row). Items are ContentItems wrapping a Video, as VideoAdapter.wrapItems builds them.
 */
public class ChannelAdapter extends GridListAdapter {

    private ChannelClickListener clickListener;

    public ChannelAdapter(final BaseActivity baseActivity, final RecyclerView recyclerView) {
        super(baseActivity, recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Each bind reads the item at pos afresh, so a recycled row shows, and dispatches, the
        // channel now at that position.
        final Video channel = getItems().get(pos).asVideo();
        final CategoryViewHolder channelHolder = (CategoryViewHolder) holder;

        channelHolder.titleView.setText(ErrorHandler.sanitize(channel.name));

        if (channel.thumb != null) {
            // The thumb is trimmed before it is parsed into a Uri, so spaces around it don't end
            // up in the URI.
            channelHolder.imageView.setImageURI(Uri.parse(ErrorHandler.sanitize(channel.thumb)));
        }

        // The lambda captures this bind's channel. The listener field is read only at click time,
        // so a listener set after binding still receives the click.
        channelHolder.parentLayout.setOnClickListener(view -> dispatchClick(channel));
    }

    private void dispatchClick(Video channel) {
        // Without a listener, a tap does nothing.
        if (clickListener != null) {
            clickListener.onClick(channel);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_channel_row, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setClickListener(ChannelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ChannelClickListener {
        void onClick(Video channel);
    }
}
