/*
 * Shows an optional message-of-the-day dialog and holds back a continuation until the user closes
 * that dialog.
 */
package app.soltatro.v3.helpers;

import android.app.Activity;
import android.text.TextUtils;

import app.soltatro.v3.R;
import app.soltatro.v3.api.models.Motd;

import com.afollestad.materialdialogs.MaterialDialog;

public class NavigationHelper {

    /**
     * Shows the message of the day, if there is one, and runs then once it is dismissed; without a
     * message, then runs at once.
     */
    public static void showMotdThen(Activity activity, Motd motd, Runnable then) {
        // An empty message counts as none, so a Motd that has only a title never shows a dialog.
        if (motd == null || TextUtils.isEmpty(motd.message)) {
            then.run();
            return;
        }

        // then hangs on the dismissal, not on the OK button, so it runs once however the dialog is
        // closed: by the button, by back or by an outside tap. A blank title falls back to the app
        // name.
        new MaterialDialog.Builder(activity)
                .title(TextUtils.isEmpty(motd.title) ? activity.getString(R.string.app_name) : motd.title)
                .content(motd.message)
                .positiveText(R.string.ok)
                .dismissListener(dialog -> then.run())
                .show();
    }
}
