/*
 * Resolves ad unit ids from the stored app configuration and keeps small settings in Hawk storage.
 */
package app.soltatro.v3.utils.ads;

import android.app.Activity;
import android.util.Log;

import app.soltatro.v3.api.models.AppConfig;
import app.soltatro.v3.application.Instance;
import app.soltatro.v3.content.AppConfigStore;

import com.orhanobut.hawk.Hawk;

public class AdUtils {

    private static String adStatusKey = "AdStatus";
    private static String emailKey = "EMAIL";

    protected static String getString(int resId) {
        return Instance.getInstance().getString(resId);
    }

    /**
     * The text of the string resource is the lookup key. adSystem 0 reads the AdMob map, 1 reads
     * Wortise, and anything else reads MoPub and logs an error. Callers never get null:
     * "ad_config_empty" comes back when there is no config or ads block, and "adsystems_not_found"
     * when that map or key is missing.
     */
    public static String getAdUnitId(int unitId) {
        final AppConfig config = AppConfigStore.getAppConfig();
        if (config == null || config.ads == null)
            return "ad_config_empty";
        String result = null;
        switch (config.adSystem) {
            case 0:
                if (config.ads.admob == null) break;
                result = config.ads.admob.get(getString(unitId));
                break;
            case 1:
                if (config.ads.wortise == null) break;
                result = config.ads.wortise.get(getString(unitId));
                break;
            default:
                if (config.ads.mopub == null) break;
                result = config.ads.mopub.get(getString(unitId));
                Log.e("AdManager", "Unknown adSystem=" + config.adSystem);
                break;
        }
        return result != null ? result : "adsystems_not_found";
    }

    public static boolean isAdsEnabled(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Ads count as enabled when no value has been stored.
        return Hawk.get(adStatusKey, true);
    }

    public static void saveEmail(String email) {
        Hawk.put(emailKey, email);
    }
}
