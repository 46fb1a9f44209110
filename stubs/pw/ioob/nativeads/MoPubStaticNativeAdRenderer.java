// Stand-in for the MoPub native ads SDK (an ad service, not served here): no native ad ever fills.
package pw.ioob.nativeads;

/**
 * Renders MoPub's own static native ads with the layout and view ids of a ViewBinder.
 */
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    /**
     * The binder is dropped here; MoPub's renderer keeps it to fill an ad's views.
     */
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
