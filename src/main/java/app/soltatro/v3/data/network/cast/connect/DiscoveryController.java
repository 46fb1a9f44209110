/*
 * Wraps a DiscoveryManager so a screen can register listeners and start or stop discovery, with
 * each start and stop running on a new thread of its own. The manager comes from CastManager
 * unless one is passed in, and every call does nothing when it is null.
 */
package app.soltatro.v3.data.network.cast.connect;

import android.content.Context;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;

public class DiscoveryController {
    private DiscoveryManager discoveryManager;

    public DiscoveryController(Context context) {
        this(CastManager.getDiscoveryManager(context));
    }

    public DiscoveryController(DiscoveryManager manager) {
        discoveryManager = manager;
    }

    /**
     * Synchronized on this object, so the manager's start and stop calls from the spawned threads
     * never run at the same moment.
     */
    private synchronized void startDiscovery() {
        if (discoveryManager != null) discoveryManager.start();
    }

    private synchronized void stopDiscovery() {
        if (discoveryManager != null) discoveryManager.stop();
    }

    public void addListener(DiscoveryManagerListener listener) {
        if (discoveryManager != null) discoveryManager.addListener(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) {
        if (discoveryManager != null) discoveryManager.removeListener(listener);
    }

    /**
     * Returns at once; the manager is started later, on the spawned thread.
     */
    public synchronized void start() {
        new Thread() {
            public void run() {
                startDiscovery();
            }
        }.start();

    }

    public synchronized void stop() {
        new Thread() {
            public void run() {
                stopDiscovery();
            }
        }.start();

    }
}
