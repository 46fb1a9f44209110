// Stand-in for Google Analytics (Play services, not served here): hits are built but go nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Sends hits for one tracking id; made by GoogleAnalytics.newTracker.
 */
public class Tracker {

    Tracker(String trackingId) {
    }

    /**
     * Would send the hit to the analytics service, which is not reached here.
     */
    public void send(Map<String, String> params) {
    }
}
