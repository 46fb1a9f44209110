package app.soltatro.v3.data.network.cast;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * Empty SessionManagerListener: subclasses override only the callbacks they need.
 */
public class SessionListenerAdapter<T extends Session> implements SessionManagerListener<T> {
    @Override
    public void onSessionStarted(T session, String sessionId) {
    }

    @Override
    public void onSessionEnded(T session, int error) {
    }
}
