/*
 * Shows full-screen interstitial ads through whichever network adSystem selects: 0 AdMob, 1
 * Wortise, any other value MoPub. Each network has a static map from unit id to its ad instance.
 * Show calls display a ready entry and otherwise only start loading one, so the ad appears on a
 * later call. Preload listeners start a new load after each dismissal or failure, keeping one ad
 * queued per unit. The splash path builds its own instance, shows it as soon as it loads and
 * resumes the splash activity when it ends.
 */
package app.soltatro.v3.utils.ads;

import android.util.Log;

import app.soltatro.v3.R;
import app.soltatro.v3.activities.ActivitySplash;
import app.soltatro.v3.activities.BaseActivity;
import app.soltatro.v3.api.models.AppConfig;
import app.soltatro.v3.content.AppConfigStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.wortise.ads.AdError;
import com.wortise.ads.interstitial.InterstitialAd;

import java.util.HashMap;

public class InterstitialAds {

    /**
     * One instance per unit id for each network. Preload and splash code replace entries and show
     * calls reuse them. Because the maps are static, an entry keeps its ad, and the activity it
     * was built with, referenced until it is replaced.
     */
    private static HashMap<String, InterstitialAd> wortiseAds = new HashMap<>();
    private static HashMap<String, com.google.android.gms.ads.InterstitialAd> admobAds = new HashMap<>();
    private static HashMap<String, MoPubInterstitial> mopubAds = new HashMap<>();

    private static AppConfig getAdConfig() {
        return AppConfigStore.getAppConfig();
    }

    /**
     * Each getter returns null for a missing unit id, and each put replaces the previous entry
     * without touching it.
     */
    private static MoPubInterstitial getMopubAd(final String adUnitId) {
        if (mopubAds == null) {
            return null;
        }
        return mopubAds.get(adUnitId);
    }

    private static boolean putMopubAd(String adUnitId, MoPubInterstitial ad) {
        if (mopubAds == null) {
            return false;
        }
        mopubAds.put(adUnitId, ad);
        return true;
    }

    public static InterstitialAd getWortiseAd(final String adUnitId) {
        Log.d("Ads.java", "setWortiseAdObject (" + adUnitId + ")");
        if (wortiseAds == null) {
            return null;
        }
        return wortiseAds.get(adUnitId);
    }

    public static void putWortiseAd(String adUnitId, InterstitialAd ad) {
        Log.d("Ads.java", "setWortiseAdObject (" + adUnitId + ")");
        if (wortiseAds != null) {
            wortiseAds.put(adUnitId, ad);
        }
    }

    private static com.google.android.gms.ads.InterstitialAd getAdmobAd(String adUnitId) {
        if (admobAds == null) {
            return null;
        }
        return admobAds.get(adUnitId);
    }

    private static boolean putAdmobAd(String adUnitId, com.google.android.gms.ads.InterstitialAd ad) {
        if (admobAds == null) {
            return false;
        }
        admobAds.put(adUnitId, ad);
        return true;
    }

    /**
     * Ready means an entry exists and the SDK reports it loaded. The Wortise and MoPub checks
     * below apply the same test with their own SDK call.
     */
    private static boolean isAdmobLoaded(String adUnitId) {
        return getAdmobAd(adUnitId) != null && getAdmobAd(adUnitId).isLoaded();
    }

    private static boolean isWortiseLoaded(String adUnitId) {
        return getWortiseAd(adUnitId) != null && getWortiseAd(adUnitId).isAvailable();
    }

    private static boolean isMopubReady(String adUnitId) {
        return getMopubAd(adUnitId) != null && getMopubAd(adUnitId).isReady();
    }

    /**
     * Uses the default interstitial unit. With no ready ad nothing is shown; a load starts and the
     * ad waits for a later call. An entry still loading counts as not ready, so a second call
     * meanwhile replaces it with a new instance.
     */
    private static void showAdmobInterstitial(final BaseActivity activity) {
        String adUnitId = AdUtils.getAdUnitId(R.string.interstitial);
        if (isAdmobLoaded(adUnitId)) {
            Log.d("Ads.java", "isAdmobAdLoaded: true, showing preloaded ad...");
            getAdmobAd(adUnitId).show();
            return;
        } else {
            preloadAdmobInterstitial(activity, adUnitId);
        }
    }

    /**
     * Same as above for a caller-given unit id, which goes straight to the AdMob SDK and so must
     * be an AdMob id.
     */
    private static void showAdmobInterstitial(final BaseActivity activity, final String adUnitId) {
        if (isAdmobLoaded(adUnitId)) {
            Log.d("Ads.java", "isAdmobAdLoaded (" + adUnitId + "): true, showing preloaded ad...");
            getAdmobAd(adUnitId).show();
            return;
        } else {
            preloadAdmobInterstitial(activity, adUnitId);
        }
    }

    /**
     * Same show-or-load pattern for MoPub. Its preload always rebuilds the entry, so a call during
     * a pending load restarts that load.
     */
    private static void showMopubInterstitial(final BaseActivity activity) {
        String adUnitId = AdUtils.getAdUnitId(R.string.interstitial);
        if (isMopubReady(adUnitId)) {
            getMopubAd(adUnitId).show();
        } else {
            preloadMopubInterstitial(activity, adUnitId);
        }
    }

    private static void showMopubInterstitial(final BaseActivity activity, final String adUnitId) {
        if (isMopubReady(adUnitId)) {
            getMopubAd(adUnitId).show();
        } else {
            preloadMopubInterstitial(activity, adUnitId);
        }
    }

    /**
     * Returns without effect when ads are disabled. The switch uses the same 0, 1, other mapping
     * as AdUtils.getAdUnitId, so the unit id resolved inside each branch belongs to the SDK that
     * uses it. A stored app config is required, as adSystem is read from it directly.
     */
    public static void showInterstitial(final BaseActivity activity) {
        if (!AdUtils.isAdsEnabled(activity))
            return;

        switch (getAdConfig().adSystem) {
            case 0:
                showAdmobInterstitial(activity);
                return;
            case 1:
                showWortiseInterstitial(activity);
                return;
            default:
                showMopubInterstitial(activity);
                return;
        }
    }

    /**
     * Dispatches a caller-chosen unit id to the selected network; the id is not checked against
     * that network.
     */
    public static void showInterstitial(final BaseActivity activity, final String adUnitId) {
        if (!AdUtils.isAdsEnabled(activity))
            return;

        Log.e("Ads.java", "showInterstitial: trying to show. ads are enabled: " + AdUtils.isAdsEnabled(activity));
        switch (getAdConfig().adSystem) {
            case 0:
                showAdmobInterstitial(activity, adUnitId);
                return;
            case 1:
                showWortiseInterstitial(activity, adUnitId);
                return;
            default:
                showMopubInterstitial(activity, adUnitId);
                return;
        }
    }

    /**
     * Common body of both public Wortise entry points, reached after the enabled check.
     */
    private static void showOrPreloadWortise(final BaseActivity activity, final String adUnitId) {
        if (isWortiseLoaded(adUnitId)) {
            Log.d("Ads.java", "isWortiseAdLoaded (" + adUnitId + "): true, showing preloaded ad...");
            getWortiseAd(adUnitId).showAd();
        } else {
            preloadWortiseInterstitial(activity, adUnitId);
        }
    }

    /**
     * Public so callers can target Wortise directly. It checks isAdsEnabled itself, so going
     * through showInterstitial checks the flag twice.
     */
    public static void showWortiseInterstitial(final BaseActivity activity, final String adUnitId) {
        if (!AdUtils.isAdsEnabled(activity))
            return;
        showOrPreloadWortise(activity, adUnitId);
    }

    public static void showWortiseInterstitial(final BaseActivity activity) {
        if (!AdUtils.isAdsEnabled(activity))
            return;
        showOrPreloadWortise(activity, AdUtils.getAdUnitId(R.string.interstitial));
    }

    /**
     * Creates a fresh instance for the splash unit, replacing any earlier one under that id, and
     * shows it as soon as it loads. The splash continues (splashAdDone = true, then onReady) only
     * when the ad is closed or fails to load. A shown ad therefore holds the splash until it is
     * dismissed. Unlike showInterstitial, isAdsEnabled is not checked.
     */
    public static void showSplashAd(final ActivitySplash activity) {
        // Resolved with the same adSystem mapping as the switch below, so the id matches the SDK
        // that loads it.
        final String splashId = AdUtils.getAdUnitId(R.string.splash);
        switch (AppConfigStore.getAppConfig().adSystem) {
            case 0:
                // Stored before the listener is attached; every callback reads the instance back
                // through the map by splash id.
                putAdmobAd(splashId, new com.google.android.gms.ads.InterstitialAd(activity));
                getAdmobAd(splashId).setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Shown as soon as it loads; onAdClosed then releases the splash.
                        getAdmobAd(splashId).show();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Log.d("Ads.java", "splashAd (" + splashId + "): onAdClosed");
                        // splashAdDone is set first so it already reads true when onReady runs.
                        activity.splashAdDone = true;
                        activity.onReady();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.d("Ads.java", "splashAd (" + splashId + "): error: " + errorCode);
                        activity.splashAdDone = true;
                        activity.onReady();
                    }
                });
                // The AdMob instance gets its unit id after the listener and before loadAd, which
                // needs it set.
                getAdmobAd(splashId).setAdUnitId(splashId);
                AdRequest adRequest = new AdRequest.Builder().build();
                getAdmobAd(splashId).loadAd(adRequest);
                break;
            case 1:
                // Wortise takes the unit id in the constructor, so only the listener is attached
                // before loading.
                putWortiseAd(splashId, new InterstitialAd(activity, splashId));
                getWortiseAd(splashId).setListener(new InterstitialAd.Listener() {
                    @Override
                    public void onInterstitialClicked(InterstitialAd interstitialAd) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): onInterstitialClicked");
                    }

                    @Override
                    public void onInterstitialDismissed(InterstitialAd interstitialAd) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): onInterstitialDismissed");
                        // Dismissal and failure both release the splash; clicks and shown events
                        // only log.
                        activity.splashAdDone = true;
                        activity.onReady();
                    }

                    @Override
                    public void onInterstitialFailed(InterstitialAd interstitialAd, AdError error) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): error: " + error);
                        activity.splashAdDone = true;
                        activity.onReady();
                    }

                    @Override
                    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): onInterstitialLoaded");
                        getWortiseAd(splashId).showAd();
                    }

                    @Override
                    public void onInterstitialShown(InterstitialAd interstitialAd) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): onInterstitialShown");
                    }
                });
                getWortiseAd(splashId).loadAd();
                break;
            default:
                Log.e("Ads.java", "default = " + splashId);
                // MoPub also takes the unit id in its constructor. As in the other branches, the
                // previous entry under this id is overwritten, not destroyed.
                putMopubAd(splashId, new MoPubInterstitial(activity, splashId));
                getMopubAd(splashId).setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): onInterstitialLoaded");
                        getMopubAd(splashId).show();
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): error: " + moPubErrorCode);
                        activity.splashAdDone = true;
                        activity.onReady();
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): onInterstitialShown");
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): onInterstitialClicked");
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                        Log.d("Ads.java", "splashAd (" + splashId + "): onInterstitialDismissed");
                        activity.splashAdDone = true;
                        activity.onReady();
                    }
                });
                getMopubAd(splashId).load();
                break;
        }
    }

    /**
     * Leaves a ready ad in place. Otherwise it builds a new instance whose listener starts another
     * load after each close or failure, so after the first load the entry keeps an ad queued.
     */
    private static void preloadAdmobInterstitial(final BaseActivity activity, final String adUnitId) {
        if (isAdmobLoaded(adUnitId)) {
            return;
        }
        // Any unloaded earlier instance, including one still loading, is overwritten here.
        putAdmobAd(adUnitId, new com.google.android.gms.ads.InterstitialAd(activity));
        getAdmobAd(adUnitId).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Nothing happens on load; a later show call finds the ad through isAdmobLoaded.
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // Loads again right after a close so the next show call has an ad ready.
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                // The reload targets whatever instance the map holds now, which may not be the one
                // that fired this callback.
                if (getAdmobAd(adUnitId) == null) {
                    putAdmobAd(adUnitId, new com.google.android.gms.ads.InterstitialAd(activity));
                    getAdmobAd(adUnitId).setAdListener(this);
                }
                getAdmobAd(adUnitId).loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Each failure starts another load straight away; the code sets no delay or retry
                // count.
                super.onAdFailedToLoad(errorCode);
                AdRequest adRequest = new AdRequest.Builder().build();
                if (getAdmobAd(adUnitId) == null) {
                    putAdmobAd(adUnitId, new com.google.android.gms.ads.InterstitialAd(activity));
                    getAdmobAd(adUnitId).setAdListener(this);
                }
                getAdmobAd(adUnitId).loadAd(adRequest);
            }
        });
        // The unit id must be set before the first loadAd.
        getAdmobAd(adUnitId).setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        getAdmobAd(adUnitId).loadAd(adRequest);
    }

    /**
     * Unlike the AdMob path, there is no loaded check. Every call destroys the old instance and
     * creates a new one in the map entry, even if an earlier load is still running or an ad is
     * ready. Dismissal and failure reload the current map entry.
     */
    private static void preloadMopubInterstitial(final BaseActivity activity, final String adUnitId) {
        if (getMopubAd(adUnitId) != null)
            getMopubAd(adUnitId).destroy();
        putMopubAd(adUnitId, new MoPubInterstitial(activity, adUnitId));
        getMopubAd(adUnitId).setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Recreates the entry with this same listener if it is missing, then loads
                // whatever instance the map holds, so a failure keeps retrying without delay.
                if (getMopubAd(adUnitId) == null) {
                    putMopubAd(adUnitId, new MoPubInterstitial(activity, adUnitId));
                    getMopubAd(adUnitId).setInterstitialAdListener(this);
                }
                getMopubAd(adUnitId).load();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // After dismissal the current entry is loaded again so the next show call finds it
                // ready.
                if (getMopubAd(adUnitId) == null) {
                    putMopubAd(adUnitId, new MoPubInterstitial(activity, adUnitId));
                    getMopubAd(adUnitId).setInterstitialAdListener(this);
                }
                getMopubAd(adUnitId).load();
            }

            // Empty: a loaded ad waits in the map until isMopubReady lets a show call display it.
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }
        });
        getMopubAd(adUnitId).load();
    }

    /**
     * Always destroys and rebuilds the entry, like the MoPub path. It is only called from
     * showOrPreloadWortise after isWortiseLoaded returned false, so no ready ad is discarded
     * there.
     */
    private static void preloadWortiseInterstitial(final BaseActivity activity, final String adUnitId) {
        Log.d("Ads.java", "preloadWortiseInterstitialAd (" + adUnitId + "): preloading ad...");
        if (getWortiseAd(adUnitId) != null)
            getWortiseAd(adUnitId).destroy();
        // Stored before the listener is set, so callbacks that read the map by id see this
        // instance unless it is replaced later.
        putWortiseAd(adUnitId, new InterstitialAd(activity, adUnitId));
        getWortiseAd(adUnitId).setListener(new InterstitialAd.Listener() {
            @Override
            public void onInterstitialClicked(InterstitialAd interstitialAd) {
                Log.d("Ads.java", "preloadWortiseInterstitialAd (" + adUnitId + "): onInterstitialClicked");
            }

            @Override
            public void onInterstitialDismissed(InterstitialAd interstitialAd) {
                if (getWortiseAd(adUnitId) == null) {
                    putWortiseAd(adUnitId, new InterstitialAd(activity, adUnitId));
                    getWortiseAd(adUnitId).setListener(this);
                }
                // Loads again after dismissal so the next show finds an ad ready.
                getWortiseAd(adUnitId).loadAd();
                Log.d("Ads.java", "preloadWortiseInterstitialAd (" + adUnitId + "): onInterstitialDismissed");
            }

            @Override
            public void onInterstitialFailed(InterstitialAd interstitialAd, AdError error) {
                if (getWortiseAd(adUnitId) == null) {
                    putWortiseAd(adUnitId, new InterstitialAd(activity, adUnitId));
                    getWortiseAd(adUnitId).setListener(this);
                }
                // A failure retries at once through the current map entry, with no delay or limit.
                getWortiseAd(adUnitId).loadAd();
                Log.d("Ads.java", "preloadWortiseInterstitialAd (" + adUnitId + "): error: " + error);
            }

            @Override
            public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                // Showing waits for the next showWortiseInterstitial call.
                Log.d("Ads.java", "preloadWortiseInterstitialAd (" + adUnitId + "): onInterstitialLoaded");
            }

            @Override
            public void onInterstitialShown(InterstitialAd interstitialAd) {
                Log.d("Ads.java", "showWortiseInterstitialAd (" + adUnitId + "): onInterstitialShown");
            }
        });
        getWortiseAd(adUnitId).loadAd();
        Log.d("Ads.java", "preloadWortiseInterstitialAd (" + adUnitId + "): loadAd");
    }
}
