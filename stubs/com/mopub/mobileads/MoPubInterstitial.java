// Stand-in for the MoPub ads SDK (an ad service, not served here): every load ends in no fill.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never fills: each load answers onInterstitialFailed(this, NO_FILL) on the
 * main thread after a short delay, like a network answer. It never becomes ready.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;

    /**
     * The activity and ad unit id are dropped; no request is sent.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The answer goes to the listener set when it arrives.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null)
                listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        }, 500);
    }

    /**
     * A destroyed ad answers nothing more.
     */
    public void destroy() {
        listener = null;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Nothing has loaded, so nothing is shown: false.
     */
    public boolean show() {
        return false;
    }
}
