/*
 * Android helpers for the smart-TV connection: one starts an activity directly, and the other
 * posts a quiet, tappable notification that opens it later. On Android O and later a notification
 * needs its channel, so the channel is created before each post. The fixed notification id makes
 * each post replace the previous one.
 */
package app.soltatro.v3.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.soltatro.v3.R;

public class CastNotifier {
    private static final String CHANNEL_ID = "CastConnect";

    /**
     * Starts the intent's activity.
     */
    public static void postIntent(Context context, Intent intent) {
        // With a context that is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK on the
        // intent, and the caller must set it.
        context.startActivity(intent);
    }

    /**
     * Shows (or replaces) the smart-TV notification; tapping it opens the intent's activity.
     */
    public static void showConnectNotification(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name, so repeated calls
            // still leave a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.cast_connect_channel), NotificationManager.IMPORTANCE_LOW));
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent reuses
        // this PendingIntent and swaps in the new extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // IMPORTANCE_LOW keeps it silent, and auto-cancel removes it once it is tapped.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.cast_connect_notification))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(R.id.castConnectNotification, notification);
    }
}
