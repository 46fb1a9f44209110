package app.soltatro.v3.utils.parental;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.g;

/**
 * Every method uses the same key, "parentalPin".
 */
public class ParentalPinStore {

    public static void clearPin(Context context) {
        g.b("parentalPin");
    }

    public static void savePin(Context context, String pin) {
        g.a("parentalPin", pin);
    }

    public static String loadPin(Context context) {
        return g.b("parentalPin", null);
    }

    /**
     * Both null and empty count as no PIN.
     */
    public static boolean isPinSet(Context context) {
        return !TextUtils.isEmpty(loadPin(context));
    }
}
