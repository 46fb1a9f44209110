package app.soltatro.v3.utils.BlockApplication.AdBlockers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;

/**
 * Reports whether any app from adBlockerPackages is installed. Only the installed-package check
 * feeds the result.
 */
public class AdBlockersDetector {

    public static String logTag = "AdBlockersDetector";
    private static final String[] adBlockerPackages = new String[]{"de.ub0r.android.adBlock", "org.adblockplus.android", "com.bigtincan.android.adfree", "org.adaway", "org.czzsunset.adblock", "com.pasvante.adblocker", "com.perlapps.MyInternetSecurity", "net.xdevelop.adblocker_t", "net.xdevelop.adblocker", "com.jrummy.apps.ad.blocker", "com.atejapps.advanishlite", "com.atejapps.advanish", "pl.adblocker.free", "de.resolution.blockit", "com.savageorgiev.blockthis", "com.hexview.android.netspector", "com.adguard.android"};
    private static final String[] adDomains = new String[]{"a.admob.com", "mm.admob.com", "p.admob.com", "r.admob.com", "mmv.admob.com", "ads.ioob.pw", "com.mopub.volley"};
    private static final String[] hostsFiles = new String[]{"/etc/hosts", "/system/etc/hosts", "/data/data/hosts"};
    private static final String[] adKeywords = new String[]{"admob", "mopub", "ioob"};
    private static final String[] adScriptUrls = new String[]{"http://media.admob.com/sdk-core-v40.js",};

    private Context context;
    private WeakReference<Context> contextRef;

    private boolean packageCheckEnabled = true;
    private boolean hostsCheckEnabled = true;

    private File fileHosts = null;
    private BufferedReader hostsReader = null;
    private FileReader fileReader = null;
    private String currentLine = null;

    /**
     * Interface to get the detection result
     */
    public interface ResultListener {
        /**
         * Called on the main thread. When detected is true, result names the matched app.
         */
        void onResult(boolean detected, DetectionResult result);
    }

    /**
     * Execute method that executes asynchronously and bubbles up single result
     */
    private class DetectorTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The listener is held until the task ends; often nothing else keeps it alive.
         */
        private ResultListener listener;
        private DetectionResult result;

        public DetectorTask(ResultListener resultListener) {
            this.listener = resultListener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return runDetection(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyResult(result);
        }

        protected Boolean runDetection(Void... params) {
            try {
                // The instance is kept on the task so notifyResult hands the same object to the
                // listener.
                DetectionResult result = this.result = new DetectionResult();
                return detect(result);
            } catch (Throwable ex) {
                return false; // Never allow exception to crash app
            }
        }

        protected void notifyResult(Boolean detected) {
            if (listener != null && detected != null) {
                listener.onResult(detected, result);
            }
        }
    }

    /**
     * Filled by detect(DetectionResult). When nothing matches, method is NONE and both names are
     * empty strings.
     */
    public static class DetectionResult {

        /**
         * Returns the method that was used to detect an ad blocker or none if it not was detected.
         */
        public Method method;
        /**
         * Gets the matched package name of the ad blocker detected.
         */
        public String packageName;
        /**
         * Gets the matched application name of the ad blocker detected.
         */
        public String appName;
    }

    /**
     * A package match sets ERROR_2.
     */
    public enum Method {
        NONE,
        ERROR_1,
        ERROR_2,
        ERROR_3,
        ERROR_4,
        ERROR_5

    }

    /**
     * Constructor
     *
     * @param context Context
     */
    public AdBlockersDetector(Context context) {
        this.context = context;
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Detect if an ad blocker is enabled or not and returns the result with
     * a normal result listener
     *
     * @param result Result listener for the results
     */
    public void detect(ResultListener result) {
        // Each call starts a new AsyncTask. execute() must be called on the main thread.
        new DetectorTask(result).execute();
    }

    /**
     * Main detection method for ad blockers
     *
     * @param result Result instance given to the listener
     * @return Blocked by ads detected or not
     */
    public boolean detect(DetectionResult result) {
        if (result != null) {
            result.method = Method.NONE;
            result.packageName = "";
            result.appName = "";
        }

        return detectInstalledPackages(result);
    }

    /**
     * Stops at the first installed package, so the order of adBlockerPackages decides which app is
     * reported.
     */
    private boolean detectInstalledPackages(DetectionResult result) {
        boolean found = false;

        if (contextRef != null) {
            PackageManager pm = contextRef.get().getPackageManager();
            for (String packageName : adBlockerPackages) {
                PackageInfo packageInfo = null;
                String appName = "";

                try {
                    // Throws NameNotFoundException when the package is not installed. That is the
                    // normal "not found" path.
                    packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    appName = String.valueOf(pm.getApplicationLabel(info));
                } catch (PackageManager.NameNotFoundException e) {
                    packageInfo = null;
                }

                if (packageInfo != null) {
                    if (result != null) {
                        result.method = AdBlockersDetector.Method.ERROR_2;
                        result.packageName = packageName;
                        result.appName = appName;
                    }

                    found = true;
                    break;
                }
            }
        }

        return found;
    }
}
