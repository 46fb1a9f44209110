/*
 * Extends the platform MediaController so it can act as the IjkVideoView's controller, and takes
 * over the view's prepared, info and error callbacks in its constructor. Each callback goes to a
 * single PlayerListener that is set afterwards. Until that listener is set, events are dropped,
 * and info and error report themselves as unhandled.
 */
package app.soltatro.v3.utils.player;

import android.content.Context;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IMediaController;
import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * The player's media controls. It listens to the video view and passes prepared, info and error on
 * to its PlayerListener; the start of rendering is also reported as onReady.
 */
public class PlayerController extends MediaController implements IMediaController {

    private PlayerListener listener;

    public PlayerController(Context context, IjkVideoView videoView) {
        super(context);
        videoView.setOnPreparedListener(this::onPrepared);
        videoView.setOnInfoListener(this::onInfo);
        videoView.setOnErrorListener(this::onError);
    }

    public void setOnVideoPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    private void onPrepared(IMediaPlayer mp) {
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }

    private boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (listener == null) {
            return false;
        }
        // The listener sees the info event first. onReady then follows for the start of rendering,
        // whatever onInfo returned.
        boolean handled = listener.onInfo(mp, what, extra);
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            listener.onReady();
        }
        return handled;
    }

    private boolean onError(IMediaPlayer mp, int what, int extra) {
        return listener != null && listener.onError(mp, what, extra);
    }

    /**
     * An implementation returns true from onError or onInfo to mark the event handled, and that
     * value goes back to the video view.
     */
    public interface PlayerListener {
        void onReady();

        void onPrepared(IMediaPlayer mp);

        boolean onError(IMediaPlayer mp, int what, int extra);

        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
