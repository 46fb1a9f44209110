/*
 * Tells the user that an install failed; UpdaterService shows it from onFinish when success is
 * false. It uses the platform error icon and error strings, and keeps whatever notification id its
 * base class assigns, since it sets none itself.
 */
package com.telratro.simpleupdater.notification;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.telratro.simpleupdater.UpdaterResources;
import com.telratro.simpleupdater.models.Update;

public class UpdateErrorNotification extends UpdateNotification {

    public UpdateErrorNotification(Context context, Update update) {
        super(context, update);
    }

    @Override
    protected CharSequence getContentText() {
        return getText(UpdaterResources.StringResources.su_notification_error_text);
    }

    @Override
    protected CharSequence getContentTitle() {
        return getLabel(UpdaterResources.StringResources.su_notification_error_title);
    }

    @Override
    protected int getSmallIcon(ApplicationInfo info) {
        return android.R.drawable.stat_notify_error;
    }
}
