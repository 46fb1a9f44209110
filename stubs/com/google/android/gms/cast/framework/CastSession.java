// Stand-in for the Google Cast SDK (Play services, not served here): a session with a Chromecast.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession(String sessionId) {
        super(sessionId);
    }

    /**
     * Never null here, unlike the SDK when disconnected.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }
}
