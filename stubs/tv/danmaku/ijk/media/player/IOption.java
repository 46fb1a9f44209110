// Stand-in for ijkplayer (a native video renderer, not served here): something that takes player options.
package tv.danmaku.ijk.media.player;

public interface IOption {
    void setOption(int category, String name, String value);

    void setOption(int category, String name, long value);
}
