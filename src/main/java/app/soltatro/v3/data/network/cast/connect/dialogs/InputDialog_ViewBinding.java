/*
 * Binds and unbinds the text field of an InputDialog. The constructor looks up the required
 * EditText by id in the given view and stores it on the dialog, and unbind clears that field.
 */
package app.soltatro.v3.data.network.cast.connect.dialogs;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

public class InputDialog_ViewBinding implements Unbinder {
    private InputDialog target;

    public InputDialog_ViewBinding(InputDialog target, View source) {
        this.target = target;

        target.mEditText = butterknife.internal.Utils.findRequiredViewAsType(source, android.R.id.edit, "field 'mEditText'", EditText.class);
    }

    @CallSuper
    public void unbind() {
        InputDialog target = this.target;
        // A second unbind fails at once, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
    }
}
