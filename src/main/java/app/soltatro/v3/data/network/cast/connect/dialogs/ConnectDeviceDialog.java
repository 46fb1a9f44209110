package app.soltatro.v3.data.network.cast.connect.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.MegaDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.soltatro.v3.R;
import app.soltatro.v3.data.network.Messages;
import app.soltatro.v3.data.network.cast.connect.CastDeviceController;
import app.soltatro.v3.data.network.cast.connect.CastManager;
import app.soltatro.v3.data.network.cast.connect.DiscoveryController;
import app.soltatro.v3.data.network.cast.connect.items.ConnectItem;
import app.soltatro.v3.data.network.cast.connect.listeners.DiscoveryListenerAdapter;
import app.soltatro.v3.utils.CastNotifier;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.mikepenz.a.b.a.a_2;
import com.mikepenz.a.c_2;
import com.mikepenz.a.d.h;

/**
 * Lists discovered devices. Clicking an item connects to it, the negative button disconnects and
 * the positive button opens the controls screen.
 */
public class ConnectDeviceDialog extends MegaDialogFragment implements MaterialDialog.SingleButtonCallback, h<ConnectItem> {
    /**
     * Discovery callbacks may arrive on other threads. Posting through this handler keeps all
     * adapter changes on the thread that created the fragment.
     */
    private Handler handler = new Handler();

    private DiscoveryController connectionManager;

    private CastDeviceController controller = CastManager.getController();

    private a_2<ConnectItem> adapter;

    private final DiscoveryManagerListener discoveryListener = new DiscoveryListenerAdapter() {
        @Override
        public void onDeviceAdded(DiscoveryManager manager, final ConnectableDevice device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Null devices are skipped.
                    if (device != null)
                        adapter.c(new ConnectItem(device));
                }
            });
        }

        @Override
        public void onDeviceRemoved(DiscoveryManager manager, final ConnectableDevice device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // -1 means the device is not listed, so nothing is removed.
                    int deviceIndex = findDeviceIndex(device);
                    if (deviceIndex >= 0)
                        adapter.i(deviceIndex);
                }
            });
        }

        @Override
        public void onDeviceUpdated(DiscoveryManager manager, final ConnectableDevice device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int deviceIndex = findDeviceIndex(device);
                    if (deviceIndex >= 0)
                        adapter.h(deviceIndex);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new a_2<>();
        adapter.a(this);

        // The listener is added here and removed in onDestroy. Because the instance is retained,
        // the list keeps filling across activity recreation.
        connectionManager = new DiscoveryController(getActivity());
        connectionManager.addListener(discoveryListener);

        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .c(false)
                .adapter(adapter, new LinearLayoutManager(activity))
                .c(this)
                .a(R.string.select_device)
                .d(R.string.disconnect)
                .c(R.string.controls)
                .b();

        // Button visibility is set only here and after a disconnect, not when the connection state
        // changes.
        updateButtons(dialog);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connectionManager.removeListener(discoveryListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning runs only while the dialog is resumed.
        connectionManager.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        connectionManager.start();
    }

    /**
     * Connects and closes the dialog. dismissAllowingStateLoss still works after the state has
     * been saved.
     */
    @Override
    public boolean a(View v, c_2<ConnectItem> adapter, ConnectItem connectItem, int position) {
        connectDevice(connectItem.getDevice());
        dismissAllowingStateLoss();
        return true;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case POSITIVE:
                openConnectActivity();
                break;
            case NEGATIVE:
                disconnectDevice(dialog);
                break;
        }
    }

    /**
     * The snackbar appears when the request is made, before the device is ready. The controller
     * shows its own snackbar once the device reports ready.
     */
    private void connectDevice(ConnectableDevice device) {
        if (controller.isConnectedTo(device))
            return;
        controller.connectDevice(device);
        Messages.makeSnackbar(getContext(), R.string.connected_to, device.getFriendlyName()).show();
    }

    private void disconnectDevice(MaterialDialog dialog) {
        controller.disconnectDevice();
        updateButtons(dialog);
    }

    /**
     * Matches by ConnectItem.deviceIdHash and returns the first match's position, or -1 if none
     * matches.
     */
    private int findDeviceIndex(ConnectableDevice device) {
        long hash = ConnectItem.deviceIdHash(device);
        for (ConnectItem connectItem : adapter.h()) {
            if (connectItem.getDeviceIdHash() == hash)
                return adapter.b(connectItem);
        }
        return -1;
    }

    private void openConnectActivity() {
        Context context = getContext();
        CastNotifier.postIntent(context, CastManager.createConnectIntent(context));
        dismissAllowingStateLoss();
    }

    private void updateButtons(MaterialDialog dialog) {
        // Both buttons are visible only while a device is connected and ready.
        boolean isConnected = CastManager.isConnected();
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(isConnected ? View.VISIBLE : View.GONE);
    }

    public static void show(AppCompatActivity activity) {
        // The state-loss variant lets the dialog be shown even after the activity has saved its
        // state.
        new ConnectDeviceDialog().showAllowingStateLoss(activity);
    }
}
