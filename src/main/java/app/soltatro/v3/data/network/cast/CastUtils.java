package app.soltatro.v3.data.network.cast;

import android.content.Context;
import android.content.Intent;

import app.soltatro.v3.data.network.cast.services.CastTranscodeService;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Chromecast through the Cast framework's shared CastContext.
 */
public class CastUtils {

    /**
     * True while the Cast framework has not been set up yet.
     */
    public static boolean shouldInitialize(Context context) {
        return CastContext.getSharedInstance() == null;
    }

    public static void initialize(Context context) {
        CastContext.getSharedInstance(context.getApplicationContext());
    }

    /**
     * Null until initialize has run.
     */
    public static SessionManager getSessionManager(Context context) {
        CastContext castContext = CastContext.getSharedInstance();
        return castContext != null ? castContext.getSessionManager() : null;
    }

    /**
     * True while a cast session is connected.
     */
    public static boolean isAvailable() {
        CastSession session = getCurrentSession();
        return session != null && session.isConnected();
    }

    /**
     * Loads the media in the connected cast session; onEnd runs once, when that session ends.
     * Without a connected session nothing happens.
     */
    public static void startCast(Context context, MediaInfo mediaInfo, final Runnable onEnd) {
        final SessionManager sessionManager = getSessionManager(context);
        final CastSession session = getCurrentSession();
        if (sessionManager == null || session == null || !session.isConnected())
            return;
        RemoteMediaClient client = session.getRemoteMediaClient();
        if (client == null)
            return;

        sessionManager.addSessionManagerListener(new SessionListenerAdapter<CastSession>() {
            @Override
            public void onSessionEnded(CastSession ended, int error) {
                if (ended != session)
                    return;
                sessionManager.removeSessionManagerListener(this, CastSession.class);
                if (onEnd != null)
                    onEnd.run();
            }
        }, CastSession.class);
        client.load(mediaInfo);
    }

    public static void stopCastService(Context context) {
        context.stopService(new Intent(context, CastTranscodeService.class));
    }

    private static CastSession getCurrentSession() {
        CastContext castContext = CastContext.getSharedInstance();
        return castContext != null ? castContext.getSessionManager().getCurrentCastSession() : null;
    }
}
