// Stand-in for the Fabric SDK (a crash reporting service, not served here): nothing is reported.
package io.fabric.sdk.android;

/**
 * One Fabric feature (such as Crashlytics) that Fabric.with starts.
 */
public abstract class Kit {
}
