/*
 * Keeps the parental PIN in Hawk under the key parentalPin; a stored value that is null or empty
 * counts as no PIN.
 */
package app.soltatro.v3.utils.parental;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

public class ParentalPinStore {

    public static void clearPin(Context context) {
        Hawk.delete("parentalPin");
    }

    public static void savePin(Context context, String pin) {
        Hawk.put("parentalPin", pin);
    }

    public static String loadPin(Context context) {
        // Returns null when nothing is stored.
        return Hawk.get("parentalPin", null);
    }

    public static boolean isPinSet(Context context) {
        return !TextUtils.isEmpty(loadPin(context));
    }
}
