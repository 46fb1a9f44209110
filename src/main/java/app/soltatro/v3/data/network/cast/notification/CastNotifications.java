/*
 * Builds the notification shown while CastTranscodeService serves content to a cast device.
 * buildNotification first makes sure the notification channel exists. It then sets icons, texts
 * and a Stop action whose pending intent sends the STOP action to the service.
 */
package app.soltatro.v3.data.network.cast.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.soltatro.v3.R;
import app.soltatro.v3.data.network.cast.services.CastTranscodeService;

public class CastNotifications {

    private static PendingIntent buildStopAction(Context context) {
        Intent intent = new Intent(context, CastTranscodeService.class);
        intent.setAction("app.soltatro.v3.data.network.cast.services.action.STOP");
        // Request code 0 and no flags, so every call refers to the same pending intent for this
        // service and action.
        return PendingIntent.getService(context, 0, intent, 0);
    }

    public static Notification buildNotification(Context context) {
        // Below Android O no channel is created, and the id is only passed to the builder, which
        // does not use it there.
        String channelId = createChannel(context);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getText(R.string.serving_content_cast));

        builder.addAction(R.drawable.ic_media_stop_light, context.getString(R.string.stop), buildStopAction(context));

        return builder.build();
    }

    private static String createChannel(Context context) {
        final String id = "CastTranscode";

        // Channels exist only from Android O on; calling this again with the same id does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String name = context.getString(R.string.app_name);
            String description = context.getString(R.string.serving_content_cast);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // If the manager is null, the notification still builds but no channel is created.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }

        return id;
    }

}
