// Stand-in for the Google Cast SDK (Play services, not served here): session start and end callbacks.
package com.google.android.gms.cast.framework;

/**
 * Lacks the SDK's starting, ending, resume and failure callbacks.
 */
public interface SessionManagerListener<T extends Session> {
    void onSessionStarted(T session, String sessionId);

    void onSessionEnded(T session, int error);
}
