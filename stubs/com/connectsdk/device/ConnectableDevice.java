// Stand-in for the Connect SDK (smart-TV casting, not served here): a TV that plays nothing but
// records what it is asked to play (getPlayedMedia), the MediaControl calls (getControlCalls) and
// the web app sessions it is asked to rejoin (getJoinedSessions). Connection events and answers
// are posted on the main looper. Its id is its friendly name. Any service gives MediaPlayer and
// MediaControl; a "webOS TV" service also gives WebAppLauncher.
// Pairing: when the DiscoveryManager's pairing level is ON and the system property
// "connectsdk.pairing" names a DeviceService.PairingType other than NONE, connect() asks for
// pairing; sendPairingKey (any key; for FIRST_SCREEN it stands for the TV's own confirm) then
// makes the device ready, and cancelPairing fails the connection.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice {
    public static final String PAIRING_PROPERTY = "connectsdk.pairing";

    private final String friendlyName;
    private final Map<String, DeviceService> services = new LinkedHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<MediaInfo> playedMedia = new ArrayList<>();
    private final List<String> controlCalls = new ArrayList<>();
    private final List<LaunchSession> joinedSessions = new ArrayList<>();
    private int launchCount;

    private boolean connected;
    private boolean pairing;

    private final MediaControl mediaControl = new MediaControl() {
        @Override
        public void play(ResponseListener<Object> listener) {
            control("play", listener);
        }

        @Override
        public void pause(ResponseListener<Object> listener) {
            control("pause", listener);
        }

        @Override
        public void stop(ResponseListener<Object> listener) {
            control("stop", listener);
        }
    };

    private final MediaPlayer mediaPlayer = new MediaPlayer() {
        @Override
        public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
            // The shouldLoop argument is ignored and the media is only recorded, whereas the
            // Connect SDK passes the flag on so the TV repeats the media.
            if (!isConnected()) {
                answerError(listener);
                return;
            }
            LaunchSession session;
            synchronized (ConnectableDevice.this) {
                playedMedia.add(mediaInfo);
                session = new LaunchSession("MediaPlayer", getId() + "-" + (++launchCount));
            }
            answer(listener, new MediaLaunchObject(session, mediaControl));
        }
    };

    private final WebAppLauncher webAppLauncher = new WebAppLauncher() {
        @Override
        public void joinWebApp(LaunchSession webAppLaunchSession, WebAppSession.LaunchListener listener) {
            if (!isConnected()) {
                answerError(listener);
                return;
            }
            synchronized (ConnectableDevice.this) {
                joinedSessions.add(webAppLaunchSession);
            }
            answer(listener, new WebAppSession(webAppLaunchSession));
        }
    };

    public ConnectableDevice(String friendlyName, Collection<DeviceService> services) {
        this.friendlyName = friendlyName;
        for (DeviceService service : services)
            this.services.put(service.getServiceId(), service);
    }

    public String getId() {
        return friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * Not named by the discovery setting, so null.
     */
    public String getModelName() {
        return null;
    }

    public synchronized Collection<DeviceService> getServices() {
        return new ArrayList<>(services.values());
    }

    public synchronized DeviceService getServiceByName(String serviceName) {
        for (DeviceService service : services.values()) {
            if (service.getServiceName().equals(serviceName))
                return service;
        }
        return null;
    }

    public synchronized void removeServiceWithId(String serviceId) {
        services.remove(serviceId);
    }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(ConnectableDeviceListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void connect() {
        final DeviceService.PairingType pairingType = askedPairing();
        final boolean askPairing;
        synchronized (this) {
            askPairing = !connected && pairingType != DeviceService.PairingType.NONE;
            if (askPairing)
                pairing = true;
            else
                connected = true;
        }
        if (!askPairing) {
            postReady();
            return;
        }
        Collection<DeviceService> all = getServices();
        final DeviceService service = all.isEmpty() ? null : all.iterator().next();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners)
                    listener.onPairingRequired(ConnectableDevice.this, service, pairingType);
            }
        });
    }

    public void disconnect() {
        synchronized (this) {
            // A device that is neither connected nor pairing has no connection to report closed.
            if (!connected && !pairing)
                return;
            connected = false;
            pairing = false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners)
                    listener.onDeviceDisconnected(ConnectableDevice.this);
            }
        });
    }

    public void sendPairingKey(String pairingKey) {
        synchronized (this) {
            if (!pairing)
                return;
            pairing = false;
            connected = true;
        }
        postReady();
    }

    public void cancelPairing() {
        synchronized (this) {
            if (!pairing)
                return;
            pairing = false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceCommandError error = new ServiceCommandError("Pairing cancelled");
                for (ConnectableDeviceListener listener : listeners)
                    listener.onConnectionFailed(ConnectableDevice.this, error);
            }
        });
    }

    /**
     * Capabilities are written "Capability.Detail" (e.g. "MediaPlayer.Play.Video"); the device has
     * one when it offers that capability at all.
     */
    public synchronized boolean hasCapability(String capability) {
        if (services.isEmpty())
            return false;
        // Only the part before the first dot counts, so "MediaPlayer.Play.Video" is true for any
        // device with at least one service, whatever the detail says; the Connect SDK instead
        // matches the full capability string against what each of the device's services reports.
        String name = capability.split("\\.")[0];
        if (name.equals("MediaPlayer") || name.equals("MediaControl"))
            return true;
        return name.equals("WebAppLauncher") && getServiceByName("webOS TV") != null;
    }

    public <T> T getCapability(Class<T> controllerClass) {
        if (controllerClass == MediaPlayer.class && hasCapability("MediaPlayer"))
            return controllerClass.cast(mediaPlayer);
        if (controllerClass == MediaControl.class && hasCapability("MediaControl"))
            return controllerClass.cast(mediaControl);
        if (controllerClass == WebAppLauncher.class && hasCapability("WebAppLauncher"))
            return controllerClass.cast(webAppLauncher);
        return null;
    }

    public synchronized List<MediaInfo> getPlayedMedia() {
        return new ArrayList<>(playedMedia);
    }

    public synchronized List<String> getControlCalls() {
        return new ArrayList<>(controlCalls);
    }

    public synchronized List<LaunchSession> getJoinedSessions() {
        return new ArrayList<>(joinedSessions);
    }

    private static DeviceService.PairingType askedPairing() {
        DiscoveryManager manager = DiscoveryManager.getInstance();
        String setting = System.getProperty(PAIRING_PROPERTY);
        if (manager == null || manager.getPairingLevel() != DiscoveryManager.PairingLevel.ON || setting == null)
            return DeviceService.PairingType.NONE;
        try {
            return DeviceService.PairingType.valueOf(setting.trim());
        } catch (IllegalArgumentException e) {
            return DeviceService.PairingType.NONE;
        }
    }

    // Ready is told only if the device is still connected when the post runs.
    private void postReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isConnected())
                    return;
                for (ConnectableDeviceListener listener : listeners)
                    listener.onDeviceReady(ConnectableDevice.this);
            }
        });
    }

    private void control(String call, ResponseListener<Object> listener) {
        if (!isConnected()) {
            answerError(listener);
            return;
        }
        synchronized (this) {
            controlCalls.add(call);
        }
        answer(listener, null);
    }

    private <T> void answer(final ResponseListener<T> listener, final T object) {
        if (listener == null)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(object);
            }
        });
    }

    private void answerError(final ResponseListener<?> listener) {
        if (listener == null)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new ServiceCommandError("Not connected"));
            }
        });
    }
}
