/*
 * Guesses a cast MIME type from the extension of a URL's last path segment. Any unknown or missing
 * extension gives video/mp4.
 */
package app.soltatro.v3.data.network.cast.mimetype;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("flv", "video/flv");
        MIME_TYPES.put("ism", "application/vnd.ms-sstr+xml");
        MIME_TYPES.put("m3u8", "application/vnd.apple.mpegurl");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("mpd", "application/dash+xml");
    }

    private static String getExtension(String url) {
        Uri uri = Uri.parse(url);
        String filename = uri.getLastPathSegment();
        int extIndex = filename.lastIndexOf('.');
        // A dot at index 0, as in a segment named ".mp4", gives null, and so does a segment with
        // no dot.
        return extIndex > 0 ? filename.substring(extIndex + 1) : null;
    }

    public static String getMimeType(String url) {
        try {
            // Example: a URL ending in clip.m3u8 gives m3u8 and then
            // application/vnd.apple.mpegurl. clip.M3U8 gives M3U8, which the lowercase keys miss,
            // so the result falls back to video/mp4. A URL without a path segment throws inside
            // getExtension and lands in the catch.
            String ext = getExtension(url);
            if (!MIME_TYPES.containsKey(ext))
                throw new Exception();
            return MIME_TYPES.get(ext);
        } catch (Exception e) {
            return "video/mp4";
        }
    }
}
