package app.soltatro.v3.api.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app config the API sends at start; AppConfigStore keeps it.
 */
public class AppConfig {

    @SerializedName("motd")
    public Motd motd;

    @SerializedName("ads")
    public Ads ads;

    /**
     * 0 AdMob, 1 Wortise, anything else MoPub.
     */
    @SerializedName("ad_system")
    public int adSystem;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("device_id")
    public String deviceId;

    /**
     * Hosts whose pages are resolved into a stream before playing.
     */
    @SerializedName("resolve_hosts")
    public ArrayList<String> resolveHosts;

    /**
     * Hosts whose URLs get the signed payload when cast.
     */
    @SerializedName("signed_hosts")
    public ArrayList<String> signedHosts;

    /**
     * Ad unit ids of each network, keyed by placement (interstitial, splash, nativeAd, native_player).
     */
    public static class Ads {

        @SerializedName("admob")
        public HashMap<String, String> admob;

        @SerializedName("wortise")
        public HashMap<String, String> wortise;

        @SerializedName("mopub")
        public HashMap<String, String> mopub;
    }
}
