// Stand-in for the MoPub native ads SDK (an ad service, not served here): no native ad ever fills.
package pw.ioob.nativeads;

/**
 * Renders Google (AdMob) native ads with the layout and view ids of a ViewBinder.
 */
public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    /**
     * The ViewBinder is not kept.
     */
    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
    }
}
