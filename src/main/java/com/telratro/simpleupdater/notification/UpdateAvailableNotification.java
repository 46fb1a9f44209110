/*
 * Tells the user that an update is available, using an alarm icon and resource text.
 * UpdaterService shows it for checks started by an alarm. Auto-cancel removes it once the user
 * taps it.
 */
package com.telratro.simpleupdater.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.NotificationCompat;

import com.telratro.simpleupdater.UpdaterResources;
import com.telratro.simpleupdater.models.Update;

public class UpdateAvailableNotification extends UpdateNotification {

    public UpdateAvailableNotification(Context context, Update update) {
        super(context, update);
        // The id comes from the update's id hash, so showing the same update again replaces its
        // notification instead of adding another; update.id must not be null.
        setNotificationId(update.id.hashCode());
    }

    @Override
    protected CharSequence getContentText() {
        return getText(UpdaterResources.StringResources.su_update_alarm_message);
    }

    @Override
    protected CharSequence getContentTitle() {
        return getText(UpdaterResources.StringResources.su_update_available);
    }

    @Override
    protected int getSmallIcon(ApplicationInfo info) {
        return UpdaterResources.DrawableResources.su_stat_alarm_notification;
    }

    @Override
    protected void setupBuilder(NotificationCompat.Builder builder) {
        super.setupBuilder(builder);
        builder.setAutoCancel(true);
    }
}
