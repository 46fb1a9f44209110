// Stand-in for ijkplayer (a native video renderer, not served here): the player handed to listeners; it decodes nothing.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's, building one here loads no native library.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
}
