/*
 * Parses an RTMP source string of the form "url key=value key=value", split on single spaces, and
 * maps known keys to ijkplayer "rtmp_" format options. applyOptions pushes those options and a
 * fixed timeout onto a player's options and returns just the leading URL.
 */
package app.soltatro.v3.utils.player;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IOption;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RtmpUrlParser {

    /**
     * Cuts at the first ';' only when it lies past index 0: "abc;x" gives "abc", while ";abc" and
     * "abc" come back unchanged.
     */
    private static String trimAtSemicolon(String toTrim) {
        int i = toTrim.indexOf(';');
        return i > 0 ? toTrim.substring(0, i) : toTrim;
    }

    public static class RtmpSpec {
        public String url;
        public Map<String, String> options = new HashMap<>();
    }

    public static RtmpSpec parse(String sourceUrl) {
        RtmpSpec spec = new RtmpSpec();

        String[] parts = sourceUrl.split(" ");
        spec.url = parts[0];

        for (String option : parts) {
            int i = option.indexOf('=');
            if (i <= 0) {
                continue;
            }

            String key = option.substring(0, i);
            String value = option.substring(i + 1);

            switch (key) {
                case "app":
                    spec.options.put("rtmp_app", value);
                    break;
                case "conn":
                    spec.options.put("rtmp_conn", value);
                    break;
                case "live":
                    spec.options.put("rtmp_live", value);
                    break;
                case "pageUrl":
                    spec.options.put("rtmp_pageurl", value);
                    break;
                case "playpath":
                    spec.options.put("rtmp_playpath", value);
                    break;
                case "swfUrl":
                    spec.options.put("rtmp_swfurl", value);
                    break;
                case "tcomm":
                    spec.options.put("rtmp_tcomm", RtmpUrlParser.trimAtSemicolon(value));
                    break;
                case "tcUrl":
                    spec.options.put("rtmp_tcurl", value);
                    break;
                case "token":
                    spec.options.put("rtmp_token", value);
                    break;
            }
        }

        return spec;
    }

    public static RtmpSpec parse(Uri url) {
        return parse(url.toString());
    }

    public static Uri applyOptions(IOption option, Uri url) {
        RtmpSpec spec = parse(url);

        for (Map.Entry<String, String> opt : spec.options.entrySet()) {
            option.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, opt.getKey(), opt.getValue());
        }

        // The timeout is set on every call, even when the string carries no options. The returned
        // Uri holds only the first token, so option text never reaches the player as part of the
        // URL.
        option.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 30000L);
        return Uri.parse(spec.url);
    }
}
