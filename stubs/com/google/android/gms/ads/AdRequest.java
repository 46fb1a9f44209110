// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): every load ends in no fill.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code handed to AdListener.onAdFailedToLoad when no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
