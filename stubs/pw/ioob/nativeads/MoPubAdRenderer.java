// Stand-in for the MoPub native ads SDK (an ad service, not served here): no native ad ever fills.
package pw.ioob.nativeads;

/**
 * Draws one kind of native ad into a row; registered with MoPubRecyclerAdapter.registerAdRenderer.
 * As no ad fills, no renderer is ever asked to draw, so it has no members here.
 */
public interface MoPubAdRenderer {
}
