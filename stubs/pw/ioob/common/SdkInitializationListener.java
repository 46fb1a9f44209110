// Stand-in for the MoPub ads SDK (an ad service, not served here): there is nothing to set up.
package pw.ioob.common;

/**
 * Told when MoPub.initializeSdk has finished.
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
