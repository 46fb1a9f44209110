/*
 * Checks, one second after being scheduled, whether a listed ad-blocking app is installed and, if
 * one is, shows a non-cancelable alert naming it. scheduleCheck delays through a Handler, and
 * checkAdBlockers hands an AdBlockersDetector a callback. showResult turns the detector's result
 * into an AdBlockDialog or a debug log line.
 */
package app.soltatro.v3.utils.BlockApplication;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import app.soltatro.v3.R;
import app.soltatro.v3.utils.BlockApplication.AdBlockers.AdBlockersDetector;

public class AdBlockChecker {

    public static String logTag = "AsyncCheckAppsBlocked";

    public static void scheduleCheck(final Activity activity) {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> runCheck(activity),1000);
    }

    private static void runCheck(Activity activity){
           checkAdBlockers(activity);
    }

    public static void checkAdBlockers(final Activity activity) {
        final Resources resources = activity.getResources();
        new AdBlockersDetector(activity).detect((detected, result) -> showResult(activity, resources ,detected , result));
    }

    private static void showResult(Activity activity, Resources resources , boolean detected ,AdBlockersDetector.DetectionResult result ){
        if (detected) {
            // Without window focus the result is dropped, and no retry is scheduled.
            if (activity.hasWindowFocus()) {
                showAlert(activity, resources.getString(R.string.adblock_detected), resources.getString(R.string.adblock_detected_message, result.appName, result.packageName));
            }
        } else {
            Log.d(logTag, "checkAppsBlocked: NO ADBLOCKERS DETECTED ಠ_ಠ");
        }
    }

    private static void showAlert(Activity activity , String title , String message)
    {
        AdBlockDialog adBlockDialog = new AdBlockDialog();
        adBlockDialog.show(activity, title , message);
    }
}
