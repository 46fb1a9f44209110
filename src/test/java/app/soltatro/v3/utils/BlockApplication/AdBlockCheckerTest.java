/*
 * Runs the video player under Robolectric to check that a blocking-package check shows an alert
 * only after such a package is installed. The player is built with a stream URL on the local
 * server and left to settle, and no alert may appear yet. A package is then registered with the
 * shadow package manager and a pause and resume starts a new check. A garbage collection is forced
 * while that check runs, and the test waits until the alert names the package by label and id.
 */
package app.soltatro.v3.utils.BlockApplication;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.VideoPlayerActivity;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static app.soltatro.v3.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdBlockCheckerTest {

    /**
     * Scans every dialog Robolectric recorded as shown and returns the first AlertDialog that is
     * still showing, or null, so a dismissed alert never counts.
     */
    private static AlertDialog alert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing()) return (AlertDialog) dialog;
        return null;
    }

    @Test
    public void installedBlockerShowsAlert() throws Exception {
        HashMap<String, String> options = new HashMap<>();
        options.put("prp_url", "http://localhost:18080/streams/news24.m3u8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("RPlayerOPTS", options);
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().windowFocusChanged(true);
        // Moves the main looper's clock ahead 1.5 s, sleeps 0.5 s for background work, and then
        // drains what that work posted, so the first check has finished before the no-alert
        // assertion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(alert());

        PackageInfo blocker = new PackageInfo();
        blocker.packageName = "org.adaway";
        blocker.applicationInfo = new android.content.pm.ApplicationInfo();
        blocker.applicationInfo.nonLocalizedLabel = "AdAway";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blocker);
        player.pause().resume();
        // The check is running: a collection now must not lose its answer.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Asking for a collection while the check is pending puts the rule in the comment above to
        // the test; the wait below polls until the alert shows.
        System.gc();
        waitFor(() -> alert() != null);
        assertTrue(((TextView) alert().findViewById(R.id.message_alert_dialog)).getText().toString().contains("AdAway (org.adaway)"));
    }
}
