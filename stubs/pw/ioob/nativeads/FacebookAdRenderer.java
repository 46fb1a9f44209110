// Stand-in for the MoPub native ads SDK (an ad service, not served here): no native ad ever fills.
package pw.ioob.nativeads;

/**
 * Renders Facebook Audience Network native ads with the layout and view ids of a ViewBinder.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {
    /**
     * The ViewBinder is not kept.
     */
    public FacebookAdRenderer(ViewBinder viewBinder) {
    }
}
