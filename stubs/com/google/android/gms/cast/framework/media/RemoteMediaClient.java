// Stand-in for the Google Cast SDK (Play services, not served here): the cast device's player. It
// plays nothing; it keeps the media it was asked to load.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public class RemoteMediaClient {
    private MediaInfo mediaInfo;

    public RemoteMediaClient() {
    }

    /**
     * Returns nothing here, unlike the SDK's PendingResult, and nothing plays.
     */
    public synchronized void load(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * The media last loaded, or null.
     */
    public synchronized MediaInfo getMediaInfo() {
        return mediaInfo;
    }
}
