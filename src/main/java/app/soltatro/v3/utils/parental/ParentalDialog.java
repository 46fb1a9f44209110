/*
 * PIN dialog that turns parental control on or off. With no stored PIN, the entered digits become
 * the PIN. Entering the stored PIN clears it, and any other PIN only shows a mismatch toast. The
 * button label and the status line are read from ParentalPinStore when the dialog is built.
 */
package app.soltatro.v3.utils.parental;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.soltatro.v3.R;

public class ParentalDialog extends PinInputDialog {
    private TextView statusView;

    @Override
    protected int getPositiveLabel() {
        return ParentalPinStore.isPinSet(getActivity()) ? R.string.disable : R.string.enable;
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_parental, null);
    }

    @Override
    protected void onPositiveClick() {
        FragmentActivity activity = getActivity();
        String pin = getInputText();
        // Input with a non-digit character is refused with a toast, and nothing is stored.
        if (!TextUtils.isDigitsOnly(pin)) {
            Toast.makeText(activity, R.string.pin_invalid, Toast.LENGTH_LONG).show();
            return;
        }
        togglePin(activity, pin);
        dismissAllowingStateLoss();
    }

    @Override
    protected void bindInput(View container) {
        // super runs first, so input is set before its type and hint are changed.
        super.bindInput(container);
        // The dialog_parental layout must hold text1 for the status and edit for the PIN.
        statusView = container.findViewById(android.R.id.text1);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(getString(R.string.input_pin));
        statusView.setText(buildStatusText());
    }

    protected String buildStatusText() {
        return getString(R.string.parental_status, getText(ParentalPinStore.isPinSet(getActivity()) ? R.string.enabled : R.string.disabled));
    }

    protected void togglePin(Context context, String targetPin) {
        String oldPin = ParentalPinStore.loadPin(context);
        // Example: with "1234" stored, entering "1234" clears it, while entering "0000" only shows
        // the pin_not_match toast.
        if (TextUtils.isEmpty(oldPin)) {
            ParentalPinStore.savePin(context, targetPin);
            Toast.makeText(context, R.string.parental_enabled, Toast.LENGTH_LONG).show();
        } else if (oldPin.equals(targetPin)) {
            ParentalPinStore.clearPin(context);
            Toast.makeText(context, R.string.parental_disabled, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.pin_not_match, Toast.LENGTH_LONG).show();
        }
    }

    public static void showDialog(FragmentManager manager) {
        ParentalDialog dialog = new ParentalDialog();
        // A null tag is passed, so the fragment is added without a tag.
        dialog.show(manager, null);
    }
}
