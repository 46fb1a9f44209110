/*
 * Card adapter for videos: each card shows a sanitized title and thumbnail, a tap goes to one
 * optional listener, and a long press or a tap on the favorite checkbox passes the video to
 * VoteHelper.onVoteClick. Items arrive through wrapItems as ContentItem entries kept by
 * CardListAdapter. After any vote the whole list is redrawn with notifyDataSetChanged, and each
 * rebind calls VoteHelper.bind again to set the card's vote state.
 */
package app.soltatro.v3.content.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.content.items.ContentItem;
import app.soltatro.v3.content.holders.VideoViewHolder;
import app.soltatro.v3.utils.ErrorHandler;
import app.soltatro.v3.utils.adapters.CardListAdapter;
import app.soltatro.v3.utils.adapters.VoteHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends CardListAdapter {

    private VideoClickListener clickListener;

    public VideoAdapter(final BaseActivity baseActivity, final RecyclerView recyclerView) {
        super(baseActivity, recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Uses getItem with an explicit cast instead of asVideo; both throw ClassCastException
        // when the entry does not hold a Video.
        final Video video = (Video) getItems().get(pos).getItem();

        final VideoViewHolder videoHolder = (VideoViewHolder) holder;

        videoHolder.titleView.setText(ErrorHandler.sanitize(video.name));

        // A null thumb skips Uri.parse and clears the image, so a recycled card does not keep the
        // previous video's thumbnail.
        if (video.thumb != null) {
            Uri uri = Uri.parse(ErrorHandler.sanitize(video.thumb));
            videoHolder.imageView.setImageURI(uri);
        } else {
            videoHolder.imageView.setImageURI(null);
        }

        videoHolder.container.setOnClickListener(view -> dispatchClick(video, view));
        // Returning true from handleLongClick consumes the long press, so no ordinary click
        // follows it.
        videoHolder.container.setOnLongClickListener(view -> handleLongClick(video, videoHolder, view));

        VoteHelper.bind(video, videoHolder.container, videoHolder.favoriteCheckBox);
        videoHolder.favoriteCheckBox.setOnClickListener(view -> handleFavoriteClick(video, videoHolder, view));

    }

    private void dispatchClick(Video video, View view) {
        if (clickListener != null) {
            clickListener.onClick(video);
        }
    }

    /**
     * Does the same work as handleFavoriteClick; notifyDataSetChanged rebinds every visible card
     * so VoteHelper.bind refreshes each checkbox.
     */
    private boolean handleLongClick(Video video, VideoViewHolder viewHolder, View view) {
        VoteHelper.onVoteClick(video, viewHolder.container, viewHolder.favoriteCheckBox);
        notifyDataSetChanged();
        return true;
    }

    private void handleFavoriteClick(Video video, VideoViewHolder viewHolder, View view) {
        VoteHelper.onVoteClick(video, viewHolder.container, viewHolder.favoriteCheckBox);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_grid, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Keeps input order with one entry per video; an empty list gives an empty result.
     */
    public static List<ContentItem> wrapItems(final List<Video> items) {
        List<ContentItem> contentItems = new ArrayList<>();

        for (Video video : items) {
            contentItems.add(new ContentItem(video));
        }

        return contentItems;
    }

    public void setClickListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface VideoClickListener {
        void onClick(Video video);
    }
}
