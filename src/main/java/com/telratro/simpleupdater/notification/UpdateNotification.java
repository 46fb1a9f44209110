/*
 * Notification for one available update whose tap starts UpdaterService with the UPDATE action and
 * the update in the "update" extra. setupBuilder layers this intent plus the title and text from
 * subclasses on top of the base icons.
 */
package com.telratro.simpleupdater.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telratro.simpleupdater.UpdaterService;
import com.telratro.simpleupdater.models.Update;

public abstract class UpdateNotification extends BaseNotification {

    private Update update;

    public UpdateNotification(Context base, Update update) {
        super(base);
        this.update = update;
    }

    protected PendingIntent createPendingIntent() {
        Intent intent = new Intent(this, UpdaterService.class);
        intent.setAction("com.telratro.simpleupdater.action.UPDATE");
        intent.putExtra("update", update);

        // The request code comes from the update id's hash, so each update gets its own
        // PendingIntent, and FLAG_CANCEL_CURRENT replaces an earlier one for the same id so the
        // latest extras are delivered.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        return PendingIntent.getService(this, update.id.hashCode(), intent, flags);
    }

    protected abstract CharSequence getContentTitle();
    protected abstract CharSequence getContentText();

    @Override
    protected void setupBuilder(NotificationCompat.Builder builder) {
        super.setupBuilder(builder);

        builder.setContentIntent(createPendingIntent());
        builder.setContentText(getContentText());
        builder.setContentTitle(getContentTitle());
    }
}
