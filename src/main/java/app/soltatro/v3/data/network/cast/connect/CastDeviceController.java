/*
 * Tracks the one cast device the app is connecting to and reacts to its connection callbacks.
 * connectDevice forgets the previous device, registers this listener and starts the connection.
 * onDeviceReady then marks the controller ready, takes the media capabilities, rejoins any stored
 * web app session and shows a snackbar. Launch results from playMedia and from rejoining are
 * written to CastSessionStore, so a later connection can rejoin them. Snackbars and pairing
 * dialogs need a host activity set through setHostActivity; without one, those callbacks show
 * nothing.
 */
package app.soltatro.v3.data.network.cast.connect;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;

import app.soltatro.v3.R;
import app.soltatro.v3.data.network.Messages;
import app.soltatro.v3.data.network.cast.connect.dialogs.PairingCodeDialog;
import app.soltatro.v3.data.network.cast.connect.dialogs.PairingConfirmDialog;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.WebAppLauncher;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;

import java.util.List;

public class CastDeviceController implements ConnectableDeviceListener {

    /**
     * Shared by all instances; while it is null, the connection callbacks skip every snackbar and
     * pairing dialog.
     */
    @SuppressLint("StaticFieldLeak")
    private static FragmentActivity hostActivity;

    /**
     * Both launch listeners write to the same single stored slot, so whichever launch succeeded
     * last is the one the next onDeviceReady tries to rejoin.
     */
    private final WebAppSession.LaunchListener webAppLaunchListener = new WebAppSession.LaunchListener() {
        @Override
        public void onSuccess(WebAppSession webAppSession) {
            saveWebAppSession(webAppSession);
        }

        @Override
        public void onError(ServiceCommandError error) {
        }

        public void saveWebAppSession(WebAppSession webAppSession) {
            CastSessionStore.saveSession(webAppSession.launchSession);
        }
    };
    private final MediaPlayer.LaunchListener mediaLaunchListener = new MediaPlayer.LaunchListener() {
        @Override
        public void onError(ServiceCommandError error) {

        }

        @Override
        public void onSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
            saveMediaSession(mediaLaunchObject);
        }

        public void saveMediaSession(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
            CastSessionStore.saveSession(mediaLaunchObject.launchSession);
        }
    };
    private ConnectableDevice device;
    private MediaControl mediaControl;
    private MediaPlayer mediaPlayer;
    /**
     * Set only by onDeviceReady for the tracked device and reset by clearDevice; isReady also
     * needs device to be non-null.
     */
    private boolean ready;

    public CastDeviceController() {
        resetState();
    }

    public static void setHostActivity(FragmentActivity activity) {
        hostActivity = activity;
    }

    @Override
    public void onCapabilityUpdated(ConnectableDevice device, List<String> capabilities, List<String> capabilitiesRemoved) {
    }

    @Override
    public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
        // Detaches this listener but keeps the device tracked, so isReady stays false until
        // another connect or clear.
        device.removeListener(this);
        if (hostActivity != null)
            Messages.makeSnackbar(hostActivity, R.string.failed_to_connect, device.getFriendlyName()).show();
    }

    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        device.removeListener(this);
        // A callback from a device other than the tracked one only detaches the listener and
        // leaves the state alone.
        if (isCurrentDevice(device))
            clearDevice();
    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        // A late callback from a device that was replaced is ignored, so it cannot set ready for
        // the new one.
        if (!isCurrentDevice(device))
            return;
        ready = true;
        mediaControl = device.getCapability(MediaControl.class);
        mediaPlayer = device.getCapability(MediaPlayer.class);
        joinWebApp();
        if (hostActivity != null)
            Messages.makeSnackbar(hostActivity, R.string.connected_to, device.getFriendlyName()).show();
    }

    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType type) {
        if (hostActivity == null)
            return;
        // FIRST_SCREEN only asks for a confirmation, while PIN_CODE and MIXED need a code entered;
        // any other type shows nothing.
        switch (type) {
            case FIRST_SCREEN:
                PairingConfirmDialog.showDialog(hostActivity);
                break;
            case PIN_CODE:
            case MIXED:
                PairingCodeDialog.showDialog(hostActivity);
                break;
        }
    }

    private void resetState() {
        ready = false;
    }

    private void joinWebApp() {
        // Nothing is rejoined when no session was saved, when the saved one could not be read, or
        // when the device lacks web app launching.
        LaunchSession session = CastSessionStore.loadSession();
        if (session == null)
            return;
        WebAppLauncher controller = device.getCapability(WebAppLauncher.class);
        if (controller != null)
            controller.joinWebApp(session, webAppLaunchListener);
    }

    /**
     * Clearing first detaches the listener from any previously tracked device, so its callbacks
     * stop reaching this controller.
     */
    public synchronized void trackDevice(ConnectableDevice device) {
        clearDevice();
        this.device = device;
        device.addListener(this);
    }

    public void connectDevice(ConnectableDevice device) {
        // A device that is ready and has the same id is not reconnected; otherwise the old device
        // is disconnected before the new one is tracked, and tracking comes before connect so the
        // first callbacks find it current.
        if (isConnectedTo(device))
            return;
        disconnectDevice();
        trackDevice(device);
        // When the device offers several services, drop AirPlay
        if (device.getServices().size() > 1)
            device.removeServiceWithId("AirPlay");
        // The outcome arrives later through onDeviceReady, onPairingRequired or
        // onConnectionFailed.
        device.connect();
    }

    /**
     * Works with no device tracked; afterwards isReady is false and both capability getters return
     * null.
     */
    public synchronized void clearDevice() {
        if (device != null)
            device.removeListener(this);
        device = null;
        mediaControl = null;
        mediaPlayer = null;
        resetState();
    }

    public void disconnectDevice() {
        // Does nothing when no device is tracked.
        if (device == null)
            return;
        device.disconnect();
        clearDevice();
    }

    public ConnectableDevice getDevice() {
        return device;
    }

    public MediaControl getMediaControl() {
        return mediaControl;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean supportsCapability(String capability) {
        // Answers false when no device is tracked; otherwise it asks the device whether it offers
        // the named capability.
        if (device == null)
            return false;
        return device.hasCapability(capability);
    }

    public boolean isCurrentDevice(ConnectableDevice device) {
        if (this.device == null)
            return false;
        // Devices are matched by id rather than by reference, so a different object for the same
        // device counts as current.
        return device.getId().equals(this.device.getId());
    }

    public boolean isConnectedTo(ConnectableDevice device) {
        // Example: a device that is tracked but still connecting is current but not connected, so
        // passing it to connectDevice again restarts the connection.
        return isReady() && isCurrentDevice(device);
    }

    public boolean isReady() {
        return device != null && ready;
    }

    /**
     * Returns true once the play request is issued, not when playback starts; any exception,
     * including one from calling before a media player was set, gives false. mediaLaunchListener
     * stores the launch session later on success.
     */
    public boolean playMedia(MediaInfo mediaInfo) {
        try {
            mediaPlayer.playMedia(mediaInfo, false, mediaLaunchListener);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
