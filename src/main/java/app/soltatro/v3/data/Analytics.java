package app.soltatro.v3.data;

import android.content.Context;

import app.soltatro.v3.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's one analytics tracker, made at start for the ga_trackingId setting.
 */
public class Analytics {

    private static Tracker tracker;

    public static void init(Context context) {
        tracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_trackingId));
    }

    public static Tracker getTracker() {
        return tracker;
    }
}
