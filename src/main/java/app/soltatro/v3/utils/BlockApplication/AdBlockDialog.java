/*
 * Shows a modal alert built from the dialog_alert layout, with a plain title and an HTML message
 * whose links can be tapped.
 */
package app.soltatro.v3.utils.BlockApplication;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.soltatro.v3.R;

public class AdBlockDialog {

    public void show(Activity activity, String title , String message) {
        View modalView = View.inflate(activity, R.layout.dialog_alert, null);

        ((TextView) modalView.findViewById(R.id.title_alert_dialog)).setText(title);
        TextView messageView = modalView.findViewById(R.id.message_alert_dialog);
        // The message is parsed as HTML, so the formatted string's markup and links render instead
        // of showing as tags.
        messageView.setText(Html.fromHtml(message));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Neither the back button nor a tap outside can close the alert.
        builder.setCancelable(false);
        builder.setView(modalView);

        builder.create();

        // Make url links clickable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        // Show alert.
        builder.show();
    }
}
