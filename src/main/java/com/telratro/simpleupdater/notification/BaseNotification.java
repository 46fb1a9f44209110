/*
 * Base for notifications posted on the "simpleupdater" channel that ChannelContext creates.
 * buildNotification creates one builder on first use, where setupBuilder sets the app icons and
 * subclasses add fixed content, then reuses it, letting updateBuilder apply the per-call params
 * before each build. show posts the result under notificationId, so repeated shows replace the
 * same notification.
 */
package com.telratro.simpleupdater.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.telratro.simpleupdater.channel.ChannelContext;

public abstract class BaseNotification extends ChannelContext {

    protected NotificationCompat.Builder builder;
    /**
     * All show calls on one instance post under this id and replace each other; call
     * setNotificationId before show to keep separate notifications.
     */
    protected int notificationId = 0x01;

    public BaseNotification(Context base) {
        super(base);
    }

    protected NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "simpleupdater");
        setupBuilder(builder);
        return builder;
    }

    protected CharSequence getLabel(int defaultLabel) {
        ApplicationInfo applicationInfo = getApplicationInfo();
        // Uses the app's label resource when application info exists, else the given fallback
        // resource.
        return getText(applicationInfo != null ? applicationInfo.labelRes : defaultLabel);
    }

    protected Bitmap loadLargeIcon(ApplicationInfo applicationInfo) {
        int icon;

        if (applicationInfo != null) {
            icon = applicationInfo.icon;
        } else {
            // Without application info, the subclass's small icon doubles as the large one, and
            // getSmallIcon then receives null.
            icon = getSmallIcon(null);
        }

        return BitmapFactory.decodeResource(getResources(), icon);
    }

    protected abstract @DrawableRes int getSmallIcon(ApplicationInfo applicationInfo);

    protected NotificationManager getNotificationService() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    protected void setupBuilder(@NonNull NotificationCompat.Builder builder) {
        ApplicationInfo applicationInfo = getApplicationInfo();
        builder.setLargeIcon(loadLargeIcon(applicationInfo));
        builder.setSmallIcon(getSmallIcon(applicationInfo));
    }

    public Notification buildNotification(Object... params) {
        // Cached, so setupBuilder runs only once per instance; later calls only re-run
        // updateBuilder on the same builder.
        if (builder == null) {
            builder = createBuilder();
        }
        updateBuilder(builder, params);
        return builder.build();
    }

    public void setNotificationId(int id) {
        this.notificationId = id;
    }

    public void show(Object... params) {
        Notification notification = buildNotification(params);
        NotificationManager notificationManager = getNotificationService();
        notificationManager.notify(notificationId, notification);
    }

    protected void updateBuilder(NotificationCompat.Builder builder, Object... params) {

    }
}
