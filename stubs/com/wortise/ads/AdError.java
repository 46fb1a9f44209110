// Stand-in for the Wortise ads SDK (an ad service, not served here): every load ends in no fill.
package com.wortise.ads;

/**
 * Why an ad failed to load.
 */
public enum AdError {
    NO_FILL
}
