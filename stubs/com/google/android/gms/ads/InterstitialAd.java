// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): every load ends in no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never fills: each loadAd answers onAdFailedToLoad(ERROR_CODE_NO_FILL) on
 * the main thread after a short delay, like a network answer. It never becomes loaded.
 */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The unit id would name the ad to ask the service for; no request is sent here.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The answer goes to the listener set when it arrives.
     */
    public void loadAd(AdRequest adRequest) {
        // Loading works here without an ad unit id; the Mobile Ads SDK throws
        // IllegalStateException when loadAd is called before setAdUnitId.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adListener != null)
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }, 500);
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing has loaded, so there is nothing to show.
     */
    public void show() {
    }
}
