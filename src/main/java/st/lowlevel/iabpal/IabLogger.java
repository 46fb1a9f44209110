/*
 * Static logging helper with one fixed tag. d and v print only after setVerbose(true), while e and
 * i always print; the flag is one static shared by all callers.
 */
package st.lowlevel.iabpal;

import android.util.Log;

public class IabLogger {

    private static final String TAG = "IabLogger";

    private static boolean mVerbose = false;

    public static void d(String message) {
        if (mVerbose)
            Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void setVerbose(boolean verbose) {
        mVerbose = verbose;
    }

    public static void v(String message) {
        if (mVerbose)
            Log.v(TAG, message);
    }
}
