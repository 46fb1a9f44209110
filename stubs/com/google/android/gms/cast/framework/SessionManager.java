// Stand-in for the Google Cast SDK (Play services, not served here). No cast device is found here:
// a session connects only when startSession is called, and ends with endCurrentSession. Listeners
// are called on the calling thread (the SDK's own calls come on the main thread).
package com.google.android.gms.cast.framework;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<Registration> registrations = new ArrayList<>();
    private int sessionCount;
    private CastSession currentSession;

    SessionManager() {
    }

    public void addSessionManagerListener(SessionManagerListener<Session> listener) {
        addSessionManagerListener(listener, Session.class);
    }

    public synchronized <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        registrations.add(new Registration(listener, sessionClass));
    }

    public void removeSessionManagerListener(SessionManagerListener<Session> listener) {
        removeSessionManagerListener(listener, Session.class);
    }

    public synchronized <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && r.sessionClass == sessionClass)
                registrations.remove(i);
        }
    }

    public synchronized CastSession getCurrentCastSession() {
        return currentSession;
    }

    /**
     * Connects a new cast session (ending the current one first) and tells the listeners.
     */
    public void startSession(Intent intent) {
        endCurrentSession(true);
        CastSession session;
        synchronized (this) {
            session = new CastSession("session-" + (++sessionCount));
            session.setConnected(true);
            currentSession = session;
        }
        for (Registration r : snapshot(session))
            r.started(session);
    }

    /**
     * Disconnects the current session, if any, and tells the listeners it ended.
     */
    public void endCurrentSession(boolean stopCasting) {
        // stopCasting is ignored here; in the SDK it decides whether the receiver app stops too.
        CastSession session;
        synchronized (this) {
            session = currentSession;
            if (session == null)
                return;
            session.setConnected(false);
            currentSession = null;
        }
        for (Registration r : snapshot(session))
            r.ended(session);
    }

    // A copy, so listeners may remove themselves while being called.
    private synchronized List<Registration> snapshot(Session session) {
        List<Registration> list = new ArrayList<>();
        for (Registration r : registrations) {
            if (r.sessionClass.isInstance(session))
                list.add(r);
        }
        return list;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class Registration {
        final SessionManagerListener listener;
        final Class<?> sessionClass;

        Registration(SessionManagerListener<?> listener, Class<?> sessionClass) {
            this.listener = listener;
            this.sessionClass = sessionClass;
        }

        void started(Session session) {
            listener.onSessionStarted(session, session.getSessionId());
        }

        void ended(Session session) {
            // Always error 0 here; the SDK passes the reason the session ended.
            listener.onSessionEnded(session, 0);
        }
    }
}
