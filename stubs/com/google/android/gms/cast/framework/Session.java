// Stand-in for the Google Cast SDK (Play services, not served here): a session with a cast device.
package com.google.android.gms.cast.framework;

public abstract class Session {
    private final String sessionId;
    /**
     * Only this flag, with no connecting or suspended states as in the SDK.
     */
    private boolean connected;

    Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
