/*
 * Routes each incoming intent by its action to checking, installing, cancelling or cleaning up
 * downloaded files. A check started by an alarm ends in a user notification, and a check started
 * by a CHECK intent ends in a broadcast. An install runs as an UpdateInstaller task that calls
 * back onStart, onProgress and onFinish, and these keep the service in the foreground under
 * notification id 1 until the install ends or is cancelled. installTask is the state these paths
 * share, and the synchronized methods guard it between the callbacks and cancellation.
 */
package com.telratro.simpleupdater;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.telratro.simpleupdater.network.HttpClient;
import com.telratro.simpleupdater.notification.ProgressNotification;
import com.telratro.simpleupdater.notification.UpdateAvailableNotification;
import com.telratro.simpleupdater.notification.UpdateErrorNotification;
import com.telratro.simpleupdater.task.UpdateChecker;
import com.telratro.simpleupdater.task.UpdateFileDeleter;
import com.telratro.simpleupdater.task.UpdateInstaller;
import com.telratro.simpleupdater.models.Update;

public class UpdaterService extends BaseIntentService implements UpdateInstaller.InstallListener {

    private ProgressNotification notification;
    private UpdateInstaller installTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // HttpClient's shared client is null until init runs, so it is set up here, before any
        // intent is handled.
        HttpClient.init(this);
        this.notification = new ProgressNotification(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        // Each action is tested separately, but the action strings all differ, so at most one
        // branch runs for an intent.
        if (action.equals("com.telratro.simpleupdater.action.ALARM")) {
            onAlarm(extras);
        }
        if (action.equals("com.telratro.simpleupdater.action.CANCEL")) {
            cancelInstall();
        }
        if (action.equals("com.telratro.simpleupdater.action.CHECK")) {
            onCheck(extras);
        }
        if (action.equals("com.telratro.simpleupdater.action.CLEAN")) {
            cleanUpdates();
        }
        if (action.equals("com.telratro.simpleupdater.action.UPDATE")) {
            startInstall(extras);
        }
    }

    @Override
    public synchronized void onFinish(Update update, boolean success) {
        // Removes the progress notification. On failure, a separate error notification then
        // replaces it as the user-visible result.
        stopForeground(true);
        if (!success) {
            new UpdateErrorNotification(this, update).show();
        }
        this.installTask = null;
    }

    @Override
    public synchronized void onProgress(Update update, int percent) {
        // Progress that arrives after cancelInstall has cleared the task is dropped, so a late
        // callback cannot bring back the foreground notification.
        if (!isInstallRunning()) {
            return;
        }

        startForeground(1, this.notification.buildNotification(percent));
    }

    @Override
    public synchronized void onStart(Update update) {
        // Passing -1 makes ProgressNotification show its text without a percentage until real
        // progress arrives.
        startForeground(1, this.notification.buildNotification(-1));
    }

    private boolean isInstallRunning() {
        // A task counts as running while it exists and has not reached FINISHED; a task that
        // cancelInstall has cleared counts as not running even if its thread is still working.
        return this.installTask != null
                && !this.installTask.getStatus().equals(AsyncTask.Status.FINISHED);
    }

    void broadcastUpdate(Update update) {
        Intent intent = new Intent("com.telratro.simpleupdater.action.NOTIFY");
        intent.putExtra("update", update);
        sendBroadcast(intent);
    }

    protected void onAlarm(Bundle extras) {
        UpdateChecker.checkFromBundle(this, extras, UpdateNotifyListener.create(this));
    }

    protected synchronized void cancelInstall() {
        stopForeground(true);
        // Cancel the task
        if (this.installTask != null && !this.installTask.isCancelled()) {
            // cancel(false) asks the task to stop without interrupting its thread.
            this.installTask.cancel(false);
        }
        // Reset the task
        this.installTask = null;
    }

    protected void onCheck(Bundle extras) {
        UpdateChecker.checkFromBundle(this, extras, UpdateBroadcastListener.create(this));
    }

    protected void cleanUpdates() {
        UpdateFileDeleter.delete(this);
    }

    protected void startInstall(Bundle extras) {
        // Don't start two downloads at the same time
        if (isInstallRunning()) return;
        // Start the download
        this.installTask = UpdateInstaller.startFromBundle(this, extras, this);
    }

    /**
     * Each update gets its own notification id from UpdateAvailableNotification, so showing the
     * same update again replaces its notification.
     */
    protected void showUpdateAvailable(Update update) {
        new UpdateAvailableNotification(this, update).show();
    }
}
