/*
 * Keeps string pairs in a private SharedPreferences file, with both the key and the value
 * encrypted by IabCrypto as Base64 text. Because the stored names are ciphertext, a lookup
 * decrypts the stored names one by one to find the entry for a plain key, and skips names that
 * fail to decrypt. get and set give up with null or false when crypto is unavailable, while remove
 * and removeAll still scan.
 */
package st.lowlevel.iabpal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class IabSecureStorage {
    private static final String NAME = "IabPal";

    private Context mContext;

    private IabCrypto mCrypto;

    private String mName;

    public IabSecureStorage(Context context) {
        this(context, NAME);
    }

    public IabSecureStorage(Context context, String name) {
        mContext = context;
        mName = name;
        mCrypto = new IabCrypto(context, name);
    }

    /**
     * Returns the existing encrypted name whose plain form equals key, so set overwrites that
     * entry rather than adding another; a new encrypted name is made only when none matches. Every
     * call decrypts all stored names.
     */
    private String getKey(String key) throws Exception {
        Map<String, ?> items = getSharedPreferences().getAll();
        Set<String> keys = items.keySet();

        for (String k : keys) {
            String c;

            try {
                c = mCrypto.decodeToString(k);
            } catch (Exception e) {
                continue;
            }

            if (key.equals(c))
                return k;
        }

        return mCrypto.encode(key);
    }

    private String internalGet(String key) {
        return getSharedPreferences().getString(key, null);
    }

    private void internalSet(String key, String value) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    // Protected API
    protected SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    // Public API
    public String get(String key) {
        if (!mCrypto.isAvailable()) return null;

        try {
            key = getKey(key);

            String value = internalGet(key);

            // No stored value means null, with no decryption tried.
            if (value == null)
                return null;

            return mCrypto.decodeToString(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    public void remove(String key) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        Map<String, ?> items = preferences.getAll();
        Set<String> keys = items.keySet();

        for (String k : keys) {
            String c;

            try {
                c = mCrypto.decodeToString(k);
            } catch (Exception e) {
                continue;
            }

            // Every stored name that decrypts to key is removed, so duplicates go as well.
            if (c.equals(key)) {
                editor.remove(k);
            }
        }

        editor.apply();
    }

    public void removeAll(String regex) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        Map<String, ?> items = preferences.getAll();
        Set<String> keys = items.keySet();

        for (String k : keys) {
            String c;

            try {
                c = mCrypto.decodeToString(k);
            } catch (Exception e) {
                continue;
            }

            // String.matches must match the whole decrypted key: "item.*" removes "item1", but
            // "item" alone removes only "item".
            if (c.matches(regex)) {
                editor.remove(k);
            }
        }

        editor.apply();
    }

    public boolean set(String key, String value) {
        if (!mCrypto.isAvailable()) return false;

        try {
            key = getKey(key);

            value = mCrypto.encode(value);

            // apply writes asynchronously, so true means the change was queued, not that it
            // reached disk.
            internalSet(key, value);

            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
