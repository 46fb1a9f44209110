/*
 * Builds the notification that keeps UpdaterService in the foreground during an install. It has a
 * fixed title and text, a download icon, and a cancel action that sends CANCEL back to the
 * service. Progress percentages from UpdaterService arrive in updateBuilder as the first
 * parameter; a negative value leaves the text without a percentage.
 */
package com.telratro.simpleupdater.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telratro.simpleupdater.UpdaterResources;
import com.telratro.simpleupdater.UpdaterService;

public class ProgressNotification extends BaseNotification {

    public ProgressNotification(Context context) {
        super(context);
    }

    @Override
    protected void setupBuilder(NotificationCompat.Builder builder) {
        super.setupBuilder(builder);

        PendingIntent action = createCancelIntent();
        builder.setContentText(getProgressText());
        builder.setContentTitle(getTitle());

        // Notification actions are not shown before Jelly Bean, so on those versions tapping the
        // notification itself cancels the install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            builder.setContentIntent(action);
        }

        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
                getText(UpdaterResources.StringResources.su_cancel), action);
    }

    @Override
    protected void updateBuilder(NotificationCompat.Builder builder, Object... params) {
        super.updateBuilder(builder, params);

        // params[0] must be an Integer: for example, 42 gives the text followed by " (42%)", while
        // -1 gives the text alone.
        int percent = (Integer) params[0];
        StringBuilder text = new StringBuilder(getProgressText());
        if (percent >= 0) {
            text.append(" (");
            text.append(percent);
            text.append("%)");
        }
        this.builder.setContentText(text.toString());
    }

    @Override
    protected int getSmallIcon(ApplicationInfo info) {
        return android.R.drawable.stat_sys_download;
    }

    private PendingIntent createCancelIntent() {
        Intent cancel = new Intent(this, UpdaterService.class);
        cancel.setAction("com.telratro.simpleupdater.action.CANCEL");
        // Request code 0 with no flags returns the same pending intent on every call, because the
        // cancel intent never changes.
        return PendingIntent.getService(this, 0, cancel, 0);
    }

    private String getProgressText() {
        return getString(UpdaterResources.StringResources.su_notification_text);
    }

    private CharSequence getTitle() {
        return getLabel(UpdaterResources.StringResources.su_notification_title);
    }
}
