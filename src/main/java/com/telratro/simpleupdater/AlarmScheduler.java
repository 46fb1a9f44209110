/*
 * Starts update checks in UpdaterService in one of two ways: immediately, by starting it with a
 * CHECK intent, or repeatedly, through an AlarmManager alarm that fires an ALARM intent. Both
 * intents name UpdaterService explicitly and carry the check URL in the "url" extra, which the
 * service hands on as a bundle.
 */
package com.telratro.simpleupdater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent createAlarmIntent(Context context, String url) {
        Intent intent = createServiceIntent(context, "com.telratro.simpleupdater.action.ALARM");
        if (url != null) {
            intent.putExtra("url", url);
        }
        // With request code 0 and FLAG_CANCEL_CURRENT, any matching pending intent from an earlier
        // call is cancelled and replaced, so an alarm set with the old one stops firing and the
        // new url extra applies.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static Intent createServiceIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, UpdaterService.class);
        return intent;
    }

    public static void requestCheck(Context context, String url) {
        Intent intent = createServiceIntent(context, "com.telratro.simpleupdater.action.CHECK");
        intent.putExtra("url", url);
        context.startService(intent);
    }

    public static void scheduleRepeatingCheck(Context context, String url, long startAfter,
            long interval) {
        AlarmManager manager = getAlarmManager(context);
        // getSystemService can return null, and then no alarm is set and no error is reported.
        if (manager == null) return;
        PendingIntent pi = createAlarmIntent(context, url);
        // RTC counts in wall-clock time and does not wake the device; with startAfter 60000 the
        // first check is due about a minute from now, and later ones every interval, batched
        // inexactly by the system.
        manager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + startAfter,
                interval, pi);
    }
}
