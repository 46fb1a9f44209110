/*
 * Asks the user to confirm pairing with the tracked device. OK only closes the dialog, while
 * Cancel also calls cancelPairing on the device the shared controller holds. The fragment is
 * retained across configuration changes.
 */
package app.soltatro.v3.data.network.cast.connect.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SuDialogFragment;

import app.soltatro.v3.R;
import app.soltatro.v3.data.network.cast.connect.CastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;

public class PairingConfirmDialog extends SuDialogFragment implements MaterialDialog.SingleButtonCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only a negative callback is registered, and autoDismiss stays at its default, so both
        // buttons close the dialog.
        return new MaterialDialog.Builder(getContext())
                .content(R.string.confirm_pairing)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .onNegative(this).build();
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // Only the negative button calls this; OK just closes the dialog while the TV confirms.
        cancelPairing();
    }

    private void cancelPairing() {
        // Nothing happens when the controller has no device at the time of the press.
        ConnectableDevice device = CastManager.getController().getDevice();
        if (device != null) device.cancelPairing();
    }

    public static void showDialog(FragmentActivity activity) {
        new PairingConfirmDialog().showAllowingStateLoss(activity);
    }
}
