// Stand-in for the MoPub ads SDK (an ad service, not served here): there is nothing to set up.
package pw.ioob.common;

/**
 * Would be told when MoPub.initializeSdk has finished; the app passes none.
 */
public interface SdkInitializationListener {
}
