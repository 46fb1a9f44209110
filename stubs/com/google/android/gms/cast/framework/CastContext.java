// Stand-in for the Google Cast SDK (Play services, not served here): the shared cast entry point.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {
    }

    /**
     * Creates the shared instance on the first call.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        // No options provider is read and any thread may call, unlike the Cast SDK.
        if (sharedInstance == null)
            sharedInstance = new CastContext();
        return sharedInstance;
    }

    /**
     * The shared instance, or null before getSharedInstance(Context) has made it.
     */
    public static synchronized CastContext getSharedInstance() {
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
