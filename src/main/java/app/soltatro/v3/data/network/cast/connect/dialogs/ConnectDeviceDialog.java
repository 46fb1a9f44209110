/*
 * Lets the user pick a cast device from a list that fills as discovery finds devices. Discovery
 * callbacks are posted through a handler, so adapter changes run on the handler's thread.
 * Discovery runs from onResume to onPause, and the listener stays registered from onCreate to
 * onDestroy. Picking a row connects through the shared CastDeviceController and closes the dialog.
 * While connected, the dialog also shows a Controls button, which opens the connect activity, and
 * a Disconnect button, which drops the connection and hides both buttons.
 */
package app.soltatro.v3.data.network.cast.connect.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SuDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

public class ConnectDeviceDialog extends SuDialogFragment implements MaterialDialog.SingleButtonCallback, OnClickListener<ConnectItem> {
    /**
     * Created with the looper of the thread that constructs the fragment, normally the main
     * thread, so posted updates run there.
     */
    private Handler handler = new Handler();

    private DiscoveryController discoveryController;

    /**
     * The same controller instance used by CastManager and the pairing dialogs.
     */
    private CastDeviceController controller = CastManager.getController();

    private FastItemAdapter<ConnectItem> adapter;

    private final DiscoveryManagerListener discoveryListener = new DiscoveryListenerAdapter() {
        @Override
        public void onDeviceAdded(DiscoveryManager manager, final ConnectableDevice device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Null devices are skipped; each other callback adds a row.
                    if (device != null)
                        adapter.add(new ConnectItem(device));
                }
            });
        }

        @Override
        public void onDeviceRemoved(DiscoveryManager manager, final ConnectableDevice device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // NO_POSITION means the device is not listed, so nothing is removed.
                    int deviceIndex = findDeviceIndex(device);
                    if (deviceIndex >= 0)
                        adapter.remove(deviceIndex);
                }
            });
        }

        @Override
        public void onDeviceUpdated(DiscoveryManager manager, final ConnectableDevice device) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the matching row is redrawn, and nothing happens when the device is not
                    // listed.
                    int deviceIndex = findDeviceIndex(device);
                    if (deviceIndex >= 0)
                        adapter.notifyAdapterItemChanged(deviceIndex);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FastItemAdapter<>();
        // Row clicks go to the onClick that takes a View, below.
        adapter.withOnClickListener(this);

        discoveryController = new DiscoveryController(getActivity());
        // Registered once here and removed in onDestroy; with the instance retained, these steps
        // do not run again on rotation, so the adapter and the listener carry over.
        discoveryController.addListener(discoveryListener);

        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // With autoDismiss off, the dialog stays open after button presses, so Disconnect can
        // update the buttons in place; the other paths close it with dismissAllowingStateLoss.
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .autoDismiss(false)
                .adapter(adapter, new LinearLayoutManager(activity))
                .onAny(this)
                .title(R.string.select_device)
                .negativeText(R.string.disconnect)
                .positiveText(R.string.controls)
                .build();

        // The buttons are hidden here when nothing is connected, so a fresh dialog shows only the
        // list.
        updateButtons(dialog);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        discoveryController.removeListener(discoveryListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause and starting on resume keeps discovery running only while the dialog
        // is resumed.
        discoveryController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        discoveryController.start();
    }

    @Override
    public boolean onClick(View v, IAdapter<ConnectItem> adapter, ConnectItem connectItem, int position) {
        // Returning true marks the click as handled.
        connectDevice(connectItem.getDevice());
        dismissAllowingStateLoss();
        return true;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // No neutral text is set, so only these two buttons need handling.
        switch (which) {
            case POSITIVE:
                openConnectActivity();
                break;
            case NEGATIVE:
                disconnectDevice(dialog);
                break;
        }
    }

    private void connectDevice(ConnectableDevice device) {
        // Picking the device that is already connected does nothing; otherwise the snackbar
        // appears right after the request is issued, before the device reports ready.
        if (controller.isConnectedTo(device))
            return;
        controller.connectDevice(device);
        Messages.makeSnackbar(getContext(), R.string.connected_to, device.getFriendlyName()).show();
    }

    private void disconnectDevice(MaterialDialog dialog) {
        controller.disconnectDevice();
        // isConnected is false after the disconnect, so both buttons hide and the list stays open
        // for a new choice.
        updateButtons(dialog);
    }

    /**
     * Matches by ConnectItem.deviceIdHash and returns the first match's position, or
     * RecyclerView.NO_POSITION if none matches.
     */
    private int findDeviceIndex(ConnectableDevice device) {
        long hash = ConnectItem.deviceIdHash(device);
        // A linear scan; the position comes from the adapter rather than from a loop index.
        for (ConnectItem connectItem : adapter.getAdapterItems()) {
            if (connectItem.getDeviceIdHash() == hash)
                return adapter.getAdapterPosition(connectItem);
        }
        return RecyclerView.NO_POSITION;
    }

    private void openConnectActivity() {
        Context context = getContext();
        // Hands the connect intent to CastNotifier, then closes this dialog.
        CastNotifier.postIntent(context, CastManager.createConnectIntent(context));
        dismissAllowingStateLoss();
    }

    private void updateButtons(MaterialDialog dialog) {
        boolean isConnected = CastManager.isConnected();
        // Both buttons share one condition: visible while the controller is ready, gone otherwise.
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(isConnected ? View.VISIBLE : View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(isConnected ? View.VISIBLE : View.GONE);
    }

    public static void show(AppCompatActivity activity) {
        new ConnectDeviceDialog().showAllowingStateLoss(activity);
    }
}
