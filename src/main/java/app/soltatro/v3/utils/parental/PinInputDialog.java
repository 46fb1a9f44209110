/*
 * Base DialogFragment for a dialog with one text input and positive and negative buttons.
 * onCreateDialog asks the subclass for the content view and binds the input from it. It then adds
 * the buttons with this as listener and lets configureBuilder adjust the builder. onClick routes
 * each button to its hook. Subclasses must return a view that contains android.R.id.edit.
 */
package app.soltatro.v3.utils.parental;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import app.soltatro.v3.R;

public abstract class PinInputDialog extends DialogFragment implements DialogInterface.OnClickListener {

    protected EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes instead of being rebuilt.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = createContentView(activity);
        bindInput(view);
        builder.setView(view);
        builder.setPositiveButton(getPositiveLabel(), this);
        builder.setNegativeButton(getNegativeLabel(), this);
        // Called last, so a subclass can replace the title or buttons, or add a neutral one.
        configureBuilder(builder);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onPositiveClick();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                onNegativeClick();
                break;
            // Reached only if configureBuilder adds a neutral button; the default hook does
            // nothing.
            case DialogInterface.BUTTON_NEUTRAL:
                onNeutralClick();
                break;
        }
    }

    protected String getInputText() {
        return input.getText().toString();
    }

    protected void onPositiveClick() {
    }

    protected void onNegativeClick() {
        // The dialog closes on cancel even after the fragment's state has been saved.
        dismissAllowingStateLoss();
    }

    protected void onNeutralClick() {
    }

    protected void bindInput(View container) {
        input = container.findViewById(android.R.id.edit);
    }

    protected void configureBuilder(AlertDialog.Builder builder) {
    }

    protected int getPositiveLabel() {
        return R.string.ok;
    }

    protected int getNegativeLabel() {
        return R.string.cancel;
    }

    protected abstract View createContentView(Context context);
}
