// Stand-in for the Wortise ads SDK (an ad service, not served here): every load ends in no fill.
package com.wortise.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wortise.ads.AdError;

/**
 * A full-screen ad that never fills: each loadAd answers onInterstitialFailed(this, NO_FILL) on
 * the main thread after a short delay, like a network answer. It never becomes available.
 */
public class InterstitialAd {

    public interface Listener {
        void onInterstitialClicked(InterstitialAd ad);

        void onInterstitialDismissed(InterstitialAd ad);

        void onInterstitialFailed(InterstitialAd ad, AdError error);

        void onInterstitialLoaded(InterstitialAd ad);

        void onInterstitialShown(InterstitialAd ad);
    }

    private Listener listener;

    /**
     * The context and ad unit id are dropped; no request is sent.
     */
    public InterstitialAd(Context context, String adUnitId) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The answer goes to the listener set when it arrives.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null)
                listener.onInterstitialFailed(this, AdError.NO_FILL);
        }, 500);
    }

    /**
     * A destroyed ad answers nothing more.
     */
    public void destroy() {
        listener = null;
    }

    public boolean isAvailable() {
        return false;
    }

    /**
     * Nothing has loaded, so there is nothing to show.
     */
    public void showAd() {
    }
}
