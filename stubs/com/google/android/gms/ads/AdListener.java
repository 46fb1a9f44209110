// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): every load ends in no fill.
package com.google.android.gms.ads;

/**
 * Receives the outcome of an InterstitialAd load; every callback does nothing by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
