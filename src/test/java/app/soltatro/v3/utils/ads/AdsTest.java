/*
 * Checks which ad network's interstitial and splash ads get loaded, and how ad unit ids are looked
 * up in the stored app config. A test picks a network by its index into NETWORKS and reads the
 * matching static map of InterstitialAds by reflection. The map is cleared before each action, so
 * a key found afterwards proves that action loaded it.
 */
package app.soltatro.v3.utils.ads;

import app.soltatro.v3.R;
import app.soltatro.v3.TestSupport;
import app.soltatro.v3.activities.ActivitySplash;
import app.soltatro.v3.activities.LoginActivity;
import app.soltatro.v3.api.models.AppConfig;
import app.soltatro.v3.content.AppConfigStore;

import java.util.Map;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiStubServer;

import static app.soltatro.v3.TestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String[] NETWORKS = {"admob", "wortise", "mopub"};
    private final ApiStubServer api = new ApiStubServer(18080);

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Reads the InterstitialAds static field whose name is the network plus Ads; for example,
     * index 2 gives mopubAds.
     */
    private static Map<String, ?> ads(int system) {
        return ReflectionHelpers.getStaticField(InterstitialAds.class, NETWORKS[system] + "Ads");
    }

    @Test
    public void backLoadsInterstitialOfConfiguredNetwork() {
        AppConfig config = TestSupport.storeConfig(api);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int system = 0; system < 3; system++) {
            config.adSystem = system;
            AppConfigStore.setAppConfig(config);
            ads(system).clear();
            // A back press on the login screen loads an interstitial of the configured system, and
            // afterwards the activity must still not be finishing.
            login.onBackPressed();
            assertTrue(ads(system).containsKey(NETWORKS[system] + "-interstitial"));
        }
        assertFalse(login.isFinishing());
        // Index 5 matches no entry in NETWORKS, yet the native player id still resolves to
        // mopub's, while the removed splash entry gives the not-found marker. With no config at
        // all, the empty-config marker comes back.
        config.adSystem = 5;
        config.ads.mopub.remove("splash");
        AppConfigStore.setAppConfig(config);
        assertEquals("mopub-native-player", AdUtils.getAdUnitId(R.string.native_player));
        assertEquals("adsystems_not_found", AdUtils.getAdUnitId(R.string.splash));
        AppConfigStore.setAppConfig(null);
        assertEquals("ad_config_empty", AdUtils.getAdUnitId(R.string.nativeAd));
    }

    @Test
    public void splashGoesOnAfterNoFill() throws Exception {
        api.start();
        for (int system = 1; system < 3; system++) {
            // Sets ad_system in the served config for each loop, using systems 1 and 2; the splash
            // must still finish after no fill and leave a splash entry.
            api.data.getAsJsonObject("apps").getAsJsonObject("app.soltatro.v3").addProperty("ad_system", system);
            ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            waitFor(splash::isFinishing);
            assertTrue(ads(system).containsKey(NETWORKS[system] + "-splash"));
        }
    }
}
