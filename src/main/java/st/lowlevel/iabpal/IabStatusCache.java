/*
 * Stores each item's purchase result as a Boolean in one shared IabSecureCache, which is built on
 * the first call and reused by every later call. Each item ID maps to a key of the form
 * "item_<id>". Reads can either apply a 24-hour window or skip it.
 */
package st.lowlevel.iabpal;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class IabStatusCache {

    private static final String KEY = "item_%s";
    private static final long HOURS = 24;

    private static IabSecureCache mCache;

    /**
     * Only the context from the first call builds the cache; contexts passed on later calls are
     * not used.
     */
    private static IabSecureCache getIabSecureCache(Context context) {
        if (mCache == null) {
            mCache = new IabSecureCache(context);
        }
        return mCache;
    }

    /**
     * Builds the cache key; for example, item ID "pro" becomes "item_pro".
     */
    private static String getKey(String itemId) {
        return String.format(KEY, itemId);
    }

    public static void clear(Context context) {
        // Passes a pattern that covers the keys getKey builds, so only item entries are targeted.
        getIabSecureCache(context).removeAll("item_.+");
    }

    public static Boolean get(Context context, String itemId, boolean ignoreExpiry) {
        IabSecureCache cache = getIabSecureCache(context);
        String key = getKey(itemId);

        if (ignoreExpiry) {
            return (Boolean) cache.get(key);
        } else {
            // HOURS with TimeUnit.HOURS sets a 24-hour window for the stored value.
            return (Boolean) cache.get(key, HOURS, TimeUnit.HOURS);
        }
    }

    public static void remove(Context context, String itemId) {
        getIabSecureCache(context).remove(getKey(itemId));
    }

    public static boolean set(Context context, String itemId, Boolean result) {
        IabSecureCache cache = getIabSecureCache(context);
        String key = getKey(itemId);
        return cache.set(key, result);
    }
}
