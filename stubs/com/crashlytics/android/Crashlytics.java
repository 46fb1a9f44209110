// Stand-in for Crashlytics (a crash reporting service, not served here): nothing is reported.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit handed to Fabric.with.
 */
public class Crashlytics extends Kit {

    /**
     * Would tag later crash reports with the id; no report is sent here.
     */
    public static void setUserIdentifier(String identifier) {
    }
}
