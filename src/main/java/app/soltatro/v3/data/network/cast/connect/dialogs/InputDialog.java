/*
 * Base dialog with one text field, built from an inflated layout and bound with ButterKnife.
 * onCreateDialog inflates the view, binds it and builds a MaterialDialog with cancel and OK
 * buttons. It passes the builder to configureDialog so a subclass can change it before build.
 * Button presses go to onPositive or onNegative, which do nothing here; subclasses override them
 * and read the field through getInputText.
 */
package app.soltatro.v3.data.network.cast.connect.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.SuDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.soltatro.v3.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class InputDialog extends SuDialogFragment implements MaterialDialog.SingleButtonCallback {
    /**
     * Filled by bindViews during onCreateDialog; the inflated layout must contain a view with this
     * id.
     */
    @BindView(android.R.id.edit)
    EditText mEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        View view = createView(activity);
        // Binding must follow inflation and come before any getInputText call, which reads the
        // bound field.
        bindViews(view);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .customView(view, false)
                .onAny(this)
                .negativeText(getNegativeButtonText())
                .positiveText(getPositiveButtonText());
        // Runs after the default texts and callback are set, so a subclass can override them or
        // add a title.
        configureDialog(builder);
        return builder.build();
    }

    @Override
    public void onClick(final MaterialDialog dialog, final DialogAction which) {
        switch (which) {
            case POSITIVE:
                onPositive();
                break;

            case NEGATIVE:
                onNegative();
                break;
        }
    }

    protected String getInputText() {
        return mEditText.getText().toString();
    }

    protected void configureDialog(MaterialDialog.Builder builder) {
    }

    protected View createView(Context context) {
        // Inflated without a parent, so the dialog's custom view container supplies the layout
        // params.
        return LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
    }

    protected void bindViews(View v) {
        ButterKnife.bind(this, v);
    }

    protected int getNegativeButtonText() {
        return R.string.cancel;
    }

    protected int getPositiveButtonText() {
        return R.string.ok;
    }

    protected void onNegative() {
    }

    protected void onPositive() {
    }
}
