/*
 * Stores values under string keys as JSON wrapped with a save timestamp, encrypted through
 * IabSecureStorage, and can treat entries older than a given age as absent. Any failure, such as a
 * missing key, unavailable crypto or bad JSON, reads as null from get or false from set.
 */
package st.lowlevel.iabpal;

import android.content.Context;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import proguard.annotation.KeepClassMembers;

public class IabSecureCache {

    private IabSecureStorage mStorage;

    public IabSecureCache(Context context) {
        mStorage = new IabSecureStorage(context);
    }

    // Conversion
    private <T> Model<T> fromJson(String json) throws Exception {
        Gson gson = new Gson();
        // A missing entry arrives as null; throwing turns it into a null result in get.
        if (json == null) throw new Exception();
        return gson.fromJson(json, Model.class);
    }

    private <T> String toJson(T value) throws Exception {
        Gson gson = new Gson();
        return gson.toJson(new Model<>(value));
    }

    // API
    public <T> T get(String key) {
        return get(key, 0);
    }

    public <T> T get(String key, long milliseconds) {
        try {
            Model<T> model = fromJson(mStorage.get(key));

            // Zero or a negative age turns off expiry, which is how get(key) returns a value of
            // any age.
            if (milliseconds > 0) {
                if (model.hasExpired(milliseconds)) {
                    return null;
                }
            }

            return model.value;
        } catch (Exception ignored) {
            return null;
        }
    }

    public <T> T get(String key, long duration, TimeUnit timeUnit) {
        return get(key, timeUnit.toMillis(duration));
    }

    public void remove(String key) {
        mStorage.remove(key);
    }

    public void removeAll(String regex) {
        mStorage.removeAll(regex);
    }

    public <T> boolean set(String key, T value) {
        try {
            String json = toJson(value);
            return mStorage.set(key, json);
        } catch (Exception ignored) {

        }

        return false;
    }

    @KeepClassMembers
    private static class Model<T> {
        public long timestamp;

        public T value;

        public Model(T data) {
            value = data;
            timestamp = System.currentTimeMillis();
        }

        public boolean hasExpired(long maxAge) {
            long time = System.currentTimeMillis();
            long expireTime = timestamp + maxAge;
            // Example: saved at 1000 with maxAge 500, the entry is expired from 1500 on; a current
            // time below 1000, as after a clock change, also counts as expired.
            return time < timestamp || time >= expireTime;
        }
    }
}
