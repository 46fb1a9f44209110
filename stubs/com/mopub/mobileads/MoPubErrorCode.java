// Stand-in for the MoPub ads SDK (an ad service, not served here): every load ends in no fill.
package com.mopub.mobileads;

/**
 * Why an ad failed to load.
 */
public enum MoPubErrorCode {
    NO_FILL
}
