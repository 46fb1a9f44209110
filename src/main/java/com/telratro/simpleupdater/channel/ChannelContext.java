/*
 * Wraps a Context so that, on API 26 and later, constructing it registers a notification channel
 * with id "simpleupdater", default importance and a name taken from a string resource. The
 * constructor calls createDefaultChannel, which passes through createChannel to the
 * NotificationManager that getNotificationManager fetches once and caches, so subclasses can post
 * to that channel id straight away.
 */
package com.telratro.simpleupdater.channel;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.telratro.simpleupdater.UpdaterResources;

public class ChannelContext extends ContextWrapper {

    private NotificationManager manager;

    public ChannelContext(Context base) {
        super(base);
        // Notification channels exist only from API 26, so older devices skip creation entirely
        // and the @TargetApi methods are reached only from behind this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channel, int name, int importance) {
        String channelName = getString(name);
        NotificationChannel notificationChannel = new NotificationChannel(channel, channelName, importance);
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultChannel() {
        createChannel(
                "simpleupdater",
                UpdaterResources.StringResources.su_notification_channel,
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    public NotificationManager getNotificationManager() {
        // Fetched once and then reused; on API 26 and later the constructor already fills it while
        // creating the channel.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
