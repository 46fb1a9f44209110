/*
 * Asks the user for a pairing code and passes it to the device the shared controller is tracking.
 * A non-empty code is sent and the dialog closes. The Cancel button or a cancel such as a back
 * press cancels pairing on that device.
 */
package app.soltatro.v3.data.network.cast.connect.dialogs;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import app.soltatro.v3.R;
import app.soltatro.v3.data.network.cast.connect.CastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;

public class PairingCodeDialog extends InputDialog {

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // dismissAllowingStateLoss does not trigger onCancel, so the Cancel button and a back
        // press each cancel pairing only once.
        cancelPairing();
    }

    @Override
    protected void onNegative() {
        cancelPairing();
        dismissAllowingStateLoss();
    }

    @Override
    protected void onPositive() {
        String pairingCode = getInputText();
        // An empty field keeps the dialog open, because autoDismiss is off, so the user can still
        // type the code.
        if (TextUtils.isEmpty(pairingCode))
            return;
        sendPairingKey(pairingCode);
        dismissAllowingStateLoss();
    }

    @Override
    protected void configureDialog(MaterialDialog.Builder builder) {
        super.configureDialog(builder);
        builder.autoDismiss(false);
        builder.title(R.string.enter_pairing_code);
    }

    private void cancelPairing() {
        // Does nothing when the controller has no device, for example after a disconnect cleared
        // it.
        ConnectableDevice device = CastManager.getController().getDevice();
        if (device != null) device.cancelPairing();
    }

    private void sendPairingKey(String code) {
        ConnectableDevice device = CastManager.getController().getDevice();
        if (device != null) device.sendPairingKey(code);
    }

    public static void showDialog(FragmentActivity activity) {
        new PairingCodeDialog().showAllowingStateLoss(activity);
    }
}
