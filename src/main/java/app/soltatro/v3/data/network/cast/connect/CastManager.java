/*
 * Holds the app-wide cast pieces: one CastDeviceController created when the class loads, and one
 * DiscoveryManager created on first request. Other classes reach the controller through
 * getController and the connection state through isConnected. The discovery manager gets a
 * capability filter and pairing before it is handed out.
 */
package app.soltatro.v3.data.network.cast.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import app.soltatro.v3.data.network.cast.connect.dialogs.ConnectDeviceDialog;
import app.soltatro.v3.utils.player.ConnectActivity;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.CapabilityFilter;
import com.connectsdk.discovery.DiscoveryManager;

@SuppressLint("StaticFieldLeak")
public class CastManager {
    /**
     * Discovery reports only devices that match this filter on video play, audio play and media
     * control.
     */
    private static final CapabilityFilter CAPABILITY_FILTER = new CapabilityFilter("MediaPlayer.Play.Video", "MediaPlayer.Play.Audio", "MediaControl.Any");

    private static DiscoveryManager discoveryManager;
    private static CastDeviceController controller;

    static {
        controller = new CastDeviceController();
    }

    private static DiscoveryManager initDiscovery(Context context) {
        // The application context is passed, so the manager does not hold on to the caller's
        // activity.
        DiscoveryManager.init(context.getApplicationContext());

        DiscoveryManager manager = DiscoveryManager.getInstance();
        manager.setCapabilityFilters(CAPABILITY_FILTER);
        // With pairing on, devices can ask to pair, which reaches
        // CastDeviceController.onPairingRequired.
        manager.setPairingLevel(DiscoveryManager.PairingLevel.ON);

        return manager;
    }

    public static CastDeviceController getController() {
        return controller;
    }

    public static Intent createConnectIntent(Context context) {
        return new Intent(context, ConnectActivity.class);
    }

    public static DiscoveryManager getDiscoveryManager(Context context) {
        // The first caller's context sets the manager up; later calls return the same manager
        // whatever context they pass.
        if (discoveryManager == null) {
            discoveryManager = initDiscovery(context);
        }
        return discoveryManager;
    }

    public static boolean isConnected() {
        return controller.isReady();
    }

    public static boolean playMedia(Context context, MediaInfo mediaInfo) {
        return controller.playMedia(mediaInfo);
    }

    public static void showConnectDialog(AppCompatActivity activity) {
        ConnectDeviceDialog.show(activity);
    }
}
