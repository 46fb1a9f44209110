/*
 * Runs a local HTTP server that a cast device streams from, and ties its life to the cast session.
 * Callers start the service with extras for the source URL, headers and format. switchDevice then
 * records the target, registers a listener for it, starts the server on the address from
 * NetworkUtils.getIpAddress and goes foreground; stopCast undoes all of this and stops the
 * service. A Chromecast session ending or a DLNA device disconnecting triggers stopCast, and
 * intent actions can close connections or stop the cast. Subclasses supply the server, binder and
 * notification.
 */
package app.soltatro.v3.data.network.cast.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import app.soltatro.v3.R;
import app.soltatro.v3.data.network.cast.CastUtils;
import app.soltatro.v3.data.network.cast.SessionListenerAdapter;
import app.soltatro.v3.data.network.cast.connect.CastManager;
import app.soltatro.v3.data.network.cast.connect.listeners.ConnectableDeviceAdapter;
import app.soltatro.v3.data.network.httpd.NetworkUtils;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public abstract class HttpCastService extends Service {
    /**
     * sourceUrl, headers and format come from start intents and are read by subclasses when they
     * create the server, so they need to be set before switchDevice starts it.
     */
    public String sourceUrl;
    public String headers;
    public String format;
    private String address;
    private NanoHTTPD server;
    private IBinder binder;
    /**
     * Holds the target of the current cast, or null when there is none. switchDevice compares
     * against it so listeners are registered only on a change.
     */
    private CastDevice castDevice;
    private Handler handler = new Handler();

    private SessionManagerListener<Session> sessionListener =
            new SessionListenerAdapter<Session>() {
                @Override
                public void onSessionEnded(Session session, int error) {
                    stopCast();
                }
            };

    private final ConnectableDeviceListener deviceListener =
            new ConnectableDeviceAdapter() {
                @Override
                public void onDeviceDisconnected(ConnectableDevice device) {
                    stopCast();
                    // Besides stopping, the listener also removes itself from the device that
                    // reported the disconnect.
                    device.removeListener(this);
                }
            };

    public HttpCastService(String name) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created once in onCreate, and the same object is returned to every client.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        binder = createBinder();
    }

    @Override
    public void onDestroy() {
        stopCast();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Actions are handled before the extras are read, so a STOP or CLOSE intent acts on
            // the values from earlier starts.
            handleIntent(intent);
        }

        // A sticky restart delivers a null intent
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            // sourceUrl and headers are replaced on every start that has extras, becoming null if
            // absent. format keeps its old value unless the intent carries one.
            sourceUrl = extras.getString("sourceUrl");
            headers = extras.getString("headers");

            String intentFormat = extras.getString("format");
            if (intentFormat != null) {
                format = intentFormat;
            }
        }

        return START_STICKY;
    }

    private void showForegroundNotification() {
        startForeground(R.id.castHttpNotification, createNotification());
    }

    private void startServer() throws IOException {
        // Any previous server is stopped first, so only one is listening.
        stopServer();

        server = createServer(address);
        server.start();
    }

    private void hideForegroundNotification() {
        stopForeground(true);
    }

    private void stopServer() {
        if (server != null) {
            // The stopped server stays referenced, which is why isServerRunning also checks
            // isAlive.
            server.stop();
        }
    }

    private void registerSessionListener() {
        SessionManager sessionManager = CastUtils.getSessionManager(this);
        if (sessionManager == null) {
            return;
        }

        sessionManager.addSessionManagerListener(sessionListener);
    }

    private void registerDeviceListener() {
        ConnectableDevice device = CastManager.getController().getDevice();
        if (device == null) {
            return;
        }

        device.addListener(deviceListener);
    }

    private void unregisterListeners() {
        unregisterSessionListener();
        unregisterDeviceListener();
    }

    private void unregisterSessionListener() {
        SessionManager sessionManager = CastUtils.getSessionManager(this);
        if (sessionManager == null) {
            return;
        }

        sessionManager.removeSessionManagerListener(sessionListener);
    }

    private void unregisterDeviceListener() {
        ConnectableDevice device = CastManager.getController().getDevice();
        if (device == null) {
            return;
        }

        device.removeListener(deviceListener);
    }

    protected boolean isServerRunning() {
        return server != null && server.isAlive();
    }

    protected void registerListeners(CastDevice device) {
        // Both listeners are cleared first, so only the one for the new device kind stays
        // registered.
        unregisterListeners();

        switch (device) {
            case CHROMECAST:
                registerSessionListener();
                break;
            case DLNA:
                registerDeviceListener();
                break;
        }
    }

    protected void handleAction(Intent intent, String action) {
        // CLOSE only drops open connections and leaves the server running, while STOP ends the
        // whole cast.
        if (action.equals("app.soltatro.v3.data.network.cast.services.action.CLOSE")) {
            pauseServer();
        }

        if (action.equals("app.soltatro.v3.data.network.cast.services.action.STOP")) {
            stopCast();
        }
    }

    protected void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            handleAction(intent, action);
        }
    }

    void pauseServer() {
        if (server != null) {
            server.closeAllConnections();
        }
    }

    void switchDevice(CastDevice device) {
        try {
            // Listeners change only when the device kind changes; repeated calls with the same
            // kind keep the existing registration.
            if (castDevice != device) {
                registerListeners(device);
            }

            castDevice = device;

            // If a server is already up, switching device only moves the listeners, and the
            // address and server stay as they are.
            if (isServerRunning()) {
                return;
            }

            address = NetworkUtils.getIpAddress();

            startServer();
            showForegroundNotification();
        } catch (Exception e) {
            // Failures, including an IOException from starting the server, are printed and
            // swallowed. Callers get no error, and no foreground notification is shown.
            e.printStackTrace();
        }
    }

    void stopCast() {
        // Order matters: the listeners are dropped (the next cast registers them again), the
        // server goes down, then the notification is removed, then the service stops itself.
        unregisterListeners();
        // Cleared so that the next switchDevice registers listeners again, even for the same
        // device kind.
        castDevice = null;
        stopServer();
        hideForegroundNotification();

        stopSelf();
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        // Returns 0 when no server has been created yet.
        return server != null ? server.getListeningPort() : 0;
    }

    protected abstract NanoHTTPD createServer(String address);

    protected abstract IBinder createBinder();

    protected abstract Notification createNotification();
}
