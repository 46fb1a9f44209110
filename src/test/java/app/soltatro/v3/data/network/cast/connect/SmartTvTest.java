/*
 * Tests the Connect SDK path for smart TVs: the device dialog, pairing prompts, remote controls
 * and playback. Devices come from system properties set here, a list of name:services entries plus
 * an optional pairing mode, which teardown clears after the controller disconnects. Helpers open
 * the cast menu, find the showing dialog of a given fragment type, read snackbar text, and click a
 * device row after checking it matches the discovery manager's entry at that index. The main
 * looper is idled often so that posted callbacks have run before each assertion.
 */
package app.soltatro.v3.data.network.cast.connect;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.soltatro.v3.R;
import app.soltatro.v3.TestSupport;
import app.soltatro.v3.activities.ActivityMain;
import app.soltatro.v3.api.models.media.Video;
import app.soltatro.v3.data.network.cast.connect.dialogs.*;
import app.soltatro.v3.data.network.cast.services.CastTranscodeService;
import app.soltatro.v3.utils.player.ConnectActivity;
import app.soltatro.v3.utils.player.PlaybackLauncher;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmartTvTest {
    private ActivityMain activity;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // Two devices, the first with one service and the second with two, which the list shows as
        // "webOS TV, DLNA".
        System.setProperty("connectsdk.devices", "Living Room TV:DLNA;Bedroom:webOS TV,DLNA");
        app = shadowOf(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    @After
    public void tearDown() {
        CastManager.getController().disconnectDevice();
        ShadowLooper.idleMainLooper();
        System.clearProperty("connectsdk.devices");
        System.clearProperty("connectsdk.pairing");
    }

    /**
     * Idles first so pending fragment work is done, then returns the first fragment of that type
     * whose dialog is showing, or null.
     */
    private MaterialDialog dialog(Class<?> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            MaterialDialog d = type.isInstance(f) ? (MaterialDialog) ((DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing())
                return d;
        }
        return null;
    }

    private RecyclerView openDevices() {
        shadowOf(activity).clickMenuItem(R.id.action_cast);
        RecyclerView list = dialog(ConnectDeviceDialog.class).getRecyclerView();
        // Waits until both configured devices appear as rows.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String snackbar() {
        ShadowLooper.idleMainLooper();
        return text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    private ConnectableDevice connect(RecyclerView list, int row) {
        // The row's title must match the discovery manager's device at the same index, so the list
        // order follows getCompatibleDevices.
        ConnectableDevice device = CastManager.getDiscoveryManager(activity).getCompatibleDevices().get(row);
        assertEquals(device.getFriendlyName(), text(list.getChildAt(row), android.R.id.text1));
        list.getChildAt(row).performClick();
        return device;
    }

    @Test
    public void dialogConnectsControlsAndDisconnects() {
        RecyclerView list = openDevices();
        assertEquals("webOS TV, DLNA", text(list.getChildAt(1), android.R.id.text2));
        assertNotNull(((IconicsImageView) list.getChildAt(1).findViewById(android.R.id.icon1)).getDrawable());
        ConnectableDevice tv = connect(list, 0);
        // Connecting shows a snackbar, marks the manager connected and closes the device dialog.
        assertEquals("Connected to Living Room TV", snackbar());
        assertTrue(CastManager.isConnected());
        assertNull(dialog(ConnectDeviceDialog.class));

        openDevices();
        // While connected, the positive button opens the controls screen, and its play, pause and
        // stop buttons reach the device in that order.
        dialog(ConnectDeviceDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        Intent controls = app.getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), controls.getComponent().getClassName());
        ConnectActivity screen = Robolectric.buildActivity(ConnectActivity.class, controls).setup().get();
        for (int id : new int[]{R.id.button_play, R.id.button_pause, R.id.button_stop})
            screen.findViewById(id).performClick();
        assertEquals(Arrays.asList("play", "pause", "stop"), tv.getControlCalls());

        openDevices();
        MaterialDialog devices = dialog(ConnectDeviceDialog.class);
        // The negative button disconnects both the manager and the device, and hides the positive
        // button in the still-open dialog.
        devices.getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(CastManager.isConnected() || tv.isConnected());
        assertEquals(View.GONE, devices.getActionButton(DialogAction.POSITIVE).getVisibility());
    }

    @Test
    public void pairingDialogs() {
        // FIRST_SCREEN pairing shows a confirm dialog, and declining it fails the connection with
        // a snackbar.
        System.setProperty("connectsdk.pairing", "FIRST_SCREEN");
        connect(openDevices(), 0);
        dialog(PairingConfirmDialog.class).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("Could not connect to Living Room TV", snackbar());
        assertFalse(CastManager.isConnected());

        // PIN_CODE pairing asks for a code in an edit field, and submitting it connects and closes
        // the dialog.
        System.setProperty("connectsdk.pairing", "PIN_CODE");
        connect(openDevices(), 1);
        MaterialDialog code = dialog(PairingCodeDialog.class);
        ((EditText) code.getCustomView().findViewById(android.R.id.edit)).setText("1234");
        code.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(CastManager.isConnected());
        assertNull(dialog(PairingCodeDialog.class));
    }

    @Test
    public void playsOnTvDirectlyOrThroughService() {
        ConnectableDevice tv = connect(openDevices(), 1);
        ShadowLooper.idleMainLooper();
        Video video = new Video();
        video.url = "http://localhost:18080/streams/tech.mp4";
        // Without transcoding, the URL goes straight to the TV, and the posted notification opens
        // the controls screen.
        PlaybackLauncher.playVideo(activity, video);
        ShadowLooper.idleMainLooper();
        assertEquals(video.url, tv.getPlayedMedia().get(0).getUrl());
        Intent tap = shadowOf(shadowOf(activity.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ConnectActivity.class.getName(), tap.getComponent().getClassName());

        // Reconnecting after a disconnect joins a session whose id is the device id followed by
        // "-1".
        tv.disconnect();
        ShadowLooper.idleMainLooper();
        CastManager.getController().connectDevice(tv);
        ShadowLooper.idleMainLooper();
        assertEquals(tv.getId() + "-1", tv.getJoinedSessions().get(0).getSessionId());

        ServiceController<CastTranscodeService> controller = Robolectric.buildService(CastTranscodeService.class).create();
        CastTranscodeService service = controller.get();
        app.setComponentNameAndServiceForBindService(new ComponentName(activity, CastTranscodeService.class), service.onBind(null));
        // With transcodeSmart set, the launcher starts the bound service asking for mpegts, and
        // the TV receives the service's /source.ts URL.
        video.transcodeSmart = true;
        PlaybackLauncher.playVideo(activity, video);
        Intent start = app.getNextStartedService();
        assertEquals("mpegts", start.getStringExtra("format"));
        controller.withIntent(start).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(tv.getPlayedMedia().get(1).getUrl().endsWith(":" + service.getPort() + "/source.ts"));

        // Disconnecting the TV makes the transcode service stop itself.
        tv.disconnect();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
