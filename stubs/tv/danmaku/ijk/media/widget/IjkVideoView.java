// Stand-in for ijkplayer's video view (a native video renderer, not served here): it records what it is asked to
// play and, as it decodes nothing, reports prepared and rendering start on the main looper after start(); a test
// may report info codes and errors as the player would.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IOption;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl, IOption {

    // ijkplayer cycles through six aspect-ratio modes
    private static final int ASPECT_RATIO_COUNT = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reportPrepared = this::reportPrepared;
    private final HashMap<String, Object> options = new HashMap<>();
    private Uri uri;
    private int aspectRatio = 0;
    private boolean prepared = false;
    private boolean playing = false;
    private IMediaController mediaController;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    /**
     * The value last set for the option (a String or a Long), or null.
     */
    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    public int toggleAspectRatio() {
        // Only the mode number moves here; ijkplayer's view also applies the new mode to its
        // render view.
        aspectRatio = (aspectRatio + 1) % ASPECT_RATIO_COUNT;
        return aspectRatio;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        mediaController.setMediaPlayer(this);
    }

    public void setVideoURI(Uri uri) {
        handler.removeCallbacks(reportPrepared);
        this.uri = uri;
        prepared = false;
        playing = false;
    }

    public Uri getVideoUri() {
        return uri;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void start() {
        if (uri == null) {
            return;
        }
        if (!prepared && !playing) {
            handler.post(reportPrepared);
        }
        playing = true;
    }

    private void reportPrepared() {
        prepared = true;
        IMediaPlayer mp = new IjkMediaPlayer();
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        if (onInfoListener != null) {
            onInfoListener.onInfo(mp, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    /**
     * Reports an info code (e.g. buffering start or end) to the info listener, as the player does while it plays.
     */
    public boolean reportInfo(int what) {
        return onInfoListener != null && onInfoListener.onInfo(new IjkMediaPlayer(), what, 0);
    }

    /**
     * Reports an error to the error listener, as the player does for a stream it cannot open.
     */
    public boolean reportError(int what) {
        return onErrorListener != null && onErrorListener.onError(new IjkMediaPlayer(), what, 0);
    }

    public void stopPlayback() {
        handler.removeCallbacks(reportPrepared);
        prepared = false;
        playing = false;
    }

    public void release(boolean clearTargetState) {
        // clearTargetState is ignored here; ijkplayer's view also releases its native player.
        stopPlayback();
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getDuration() {
        // Always 0 here, where a prepared ijkplayer view reports the stream's length in
        // milliseconds.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    /**
     * Does nothing here, unlike ijkplayer's view, which seeks its player.
     */
    @Override
    public void seekTo(int pos) {
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
