/*
 * Tests the updater service's check, notify, download, cancel and clean paths against a local
 * update server on port 18081. Checks are queued through AlarmScheduler, and the started or saved
 * intent is then passed to onStartCommand by hand, because Robolectric only records started
 * services. Results show up three ways: the NOTIFY broadcasts collected in notified, the
 * notifications posted to the NotificationManager, and the service's foreground notification.
 * idleNetwork waits for the shared HTTP client to go quiet before draining the main looper.
 */
package com.telratro.simpleupdater;

import static app.soltatro.v3.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.AsyncTask;

import app.soltatro.v3.R;

import com.telratro.simpleupdater.models.Update;
import com.telratro.simpleupdater.network.HttpClient;
import com.telratro.simpleupdater.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.UpdateStubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdaterServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Update> notified = new ArrayList<>();
    private UpdateStubServer server;
    private UpdaterService service;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        server = new UpdateStubServer(18081);
        server.start();
        service = Robolectric.buildService(UpdaterService.class).create().get();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Collects the update carried by each NOTIFY broadcast, so a test can count how many
        // checks reported one.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                notified.add(i.getParcelableExtra("update"));
            }
        }, new IntentFilter("com.telratro.simpleupdater.action.NOTIFY"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String index(int build) {
        // Puts the build number into the index URL resource; the tests use 16, 15 and 99, and only
        // 16 leads to a broadcast, of build 17.
        return app.getString(R.string.UPDATER_INDEX_URL, build);
    }

    private void run(Intent intent) {
        // Uses flags 0 and start id 1, and the command runs on the test thread during this call.
        service.onStartCommand(intent, 0, 1);
    }

    private void idleNetwork() {
        // Polls until the client's dispatcher has no running calls, then runs whatever those calls
        // posted to the main looper.
        waitFor(() -> HttpClient.getClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    private static Intent saved(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent();
    }

    @Test
    public void checkBroadcastsNewerUpdateOnly() {
        AlarmScheduler.requestCheck(app, index(16));
        run(shadowOf(app).getNextStartedService());
        waitFor(() -> !notified.isEmpty());
        assertEquals(17, notified.get(0).versionCode);
        assertEquals("http://localhost:18081/updates/update.apk", notified.get(0).url);

        // Builds 15 and 99 add no broadcast and post no notification; idleNetwork makes sure both
        // requests finished before counting.
        AlarmScheduler.requestCheck(app, index(15));
        run(shadowOf(app).getNextStartedService());
        idleNetwork();
        AlarmScheduler.requestCheck(app, index(99));
        run(shadowOf(app).getNextStartedService());
        idleNetwork();
        assertEquals(1, notified.size());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void alarmNotifiesThenUpdateDownloadsAndInstalls() throws Exception {
        // Start 0 and interval 60000 ms; the scheduled alarm's operation intent is run by hand, as
        // if the alarm had fired.
        AlarmScheduler.scheduleRepeatingCheck(app, index(16), 0, 60000);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        run(saved(shadowOf(am).getNextScheduledAlarm().operation));
        waitFor(() -> shadowOf(nm).size() == 1);
        // A check started by the alarm posts a notification instead of broadcasting.
        assertTrue(notified.isEmpty());
        Notification available = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("An update is available", shadowOf(available).getContentTitle());
        assertEquals("Tap to download and install it.", shadowOf(available).getContentText());

        // Tapping the notification starts the download in the foreground with a Cancel action.
        run(saved(available.contentIntent));
        Notification progress = shadowOf(service).getLastForegroundNotification();
        assertEquals("Downloading the update", shadowOf(progress).getContentText());
        assertEquals("Cancel", progress.actions[0].title);
        List<String> texts = new ArrayList<>();
        Intent install = null;
        // Runs main-looper tasks one at a time, sleeping 20 ms when the looper is idle, for at
        // most 1000 rounds. It records every foreground text, so the 100% step is seen before the
        // install activity starts.
        for (int i = 0; i < 1000 && install == null; i++) {
            if (shadowOf(app.getMainLooper()).isIdle()) Thread.sleep(20);
            else shadowOf(app.getMainLooper()).runOneTask();
            Notification n = shadowOf(service).getLastForegroundNotification();
            if (n != null) texts.add(shadowOf(n).getContentText().toString());
            install = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(texts.toString(), texts.contains("Downloading the update (100%)"));
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://app.soltatro.v3.simpleupdater.provider/simpleupdater/update.apk",
                install.getData().toString());
        // The saved file must hold all 96 × 1024 bytes, and notification id 1, where a failure is
        // posted, stays empty after success.
        assertEquals(96 * 1024, FileUtils.getFile(app, "update.apk").length());
        assertNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void failedDownloadShowsError() {
        run(update("http://localhost:18081/updates/missing.apk"));
        // The foreground notification going away marks the end of the failed download.
        waitFor(() -> shadowOf(service).getLastForegroundNotification() == null);
        Notification error = shadowOf(nm).getNotification(1);
        assertEquals("The update could not be downloaded.", shadowOf(error).getContentText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelStopsDownload() {
        // Records the AsyncTask pool's completed count, so the wait below notices when the
        // download task ends after the cancel.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        run(update("http://localhost:18081/updates/update.apk"));
        Notification progress = shadowOf(service).getLastForegroundNotification();
        // Delivers the Cancel action's intent back to the service.
        run(saved(progress.actions[0].actionIntent));
        waitFor(() -> pool.getCompletedTaskCount() > done);
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void cleanDeletesApk() throws Exception {
        // Creates an empty update.apk, so the CLEAN action has a file to delete.
        FileUtils.openOutput(app, "update.apk").close();
        run(new Intent("com.telratro.simpleupdater.action.CLEAN"));
        assertFalse(FileUtils.getFile(app, "update.apk").exists());
    }

    private Intent update(String url) {
        return new Intent("com.telratro.simpleupdater.action.UPDATE")
                .putExtra("update", new Update("update-17", 17, url));
    }
}
